/*
 * Plays a looping preview video of a template, lets the user pick images and turns them into a
 * composed video that can be previewed and exported. initialView starts the player and asks the
 * model for the config, and configLiveData then fills in the text and wires the buttons. Picked
 * paths reach picAdapter through onActivityResult, and makeVideo hands them to the model.
 * tempLiveData drives preview, which sizes the AECompositionView and then adds its layers. The
 * save button starts the export, and only an export's completion calls model.saveVideo, whose
 * boolean result closes the shared dialog with the outcome.
 */
package com.calnobex.stuck.ui.temp

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.TextureView
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.entity.ResConfig
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.extension.checkPermission
import com.calnobex.stuck.recycler.RecyclerAdapter
import com.calnobex.stuck.recycler.SpacesItemDecoration
import com.calnobex.stuck.recycler.deployAdapter
import com.calnobex.stuck.ui.progress.MessageDialog
import com.lansosdk.box.VideoLayer
import com.lansosdk.box.onDrawPadSizeChangedListener
import com.lansosdk.videoeditor.AECompositionView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import org.koin.androidx.viewmodel.ext.android.viewModel

class TempFragment: BaseFragment() {
    /**
     * Injected by Koin; supplies the config, the built template and the save result through its
     * LiveData.
     */
    private val model: TempViewModel by viewModel()
    /**
     * Read from the "temp" argument; when that is missing, a ResInfo built from an empty string is
     * used instead.
     */
    private val resInfo: ResInfo by lazy { arguments?.getParcelable("temp")?: ResInfo("") }
    /**
     * Taken from the "pid" argument, defaulting to true; it picks whether making and saving are
     * gated by checkVip or by checkComment.
     */
    internal val isCheckVip: Boolean by lazy { arguments?.getBoolean("pid", true)?: true }
    /**
     * Created on first use in initialPlayer, and released both in makeVideo and in onDestroy.
     */
    private val player: SimpleExoPlayer by lazy { ExoPlayerFactory.newSimpleInstance(context) }
    /**
     * Assigned in initialView; its dataList holds the picked image paths that makeVideo reads, so
     * it must not be touched before initialView runs.
     */
    private lateinit var picAdapter: RecyclerAdapter<String>
    private val dataSourceFactory: DefaultDataSourceFactory by lazy {
        DefaultDataSourceFactory(context, Util.getUserAgent(context, "stuck"))
    }

    private var videoLayer: VideoLayer? = null

    /**
     * Created lazily and shown while saving; completeLoading replaces its text with the result,
     * whether success or failure.
     */
    internal val dialog: MessageDialog by lazy { MessageDialog("视频处理中...")}

    override fun getLayout(): Int = R.layout.temp_fragment

    /**
     * The player is set up first, then the picture list; the config requested last comes back
     * through configLiveData.
     */
    override fun initialView() {
        initialPlayer()
        requireView().findViewById<RecyclerView>(R.id.picRecyclerView).addItemDecoration(SpacesItemDecoration(30, RecyclerView.HORIZONTAL))
        picAdapter = requireView().findViewById<RecyclerView>(R.id.picRecyclerView).deployAdapter(R.layout.item_temp_pic, BR.imagePath) {
            setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        }
        model.obtainConfig(resInfo.config)
    }

    override fun initialSubscribe() {
        model.configLiveData.observe(viewLifecycleOwner, Observer {
            initialConfig(it)
        })

        model.tempLiveData.observe(viewLifecycleOwner, Observer {
            preview(it)
        })

        // Emits true when the model saved the exported video, false otherwise.
        model.saveVideo.observe(viewLifecycleOwner, Observer {
            if (it) {
                showSuccess()
            } else {
                Toast.makeText(context, "视频保存失败~", Toast.LENGTH_SHORT).show()
                dialog.completeLoading("视频保存失败~")
            }
        })
    }

    private fun showSuccess() {
        val file = context?.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path
        // Only the part of the path after the last '0' is shown to the user
        val simpleFile = file.toString().split('0').last()
        dialog.completeLoading("保存成功，文件位置：\n$simpleFile")
    }

    private fun preview(res: TempRes) {

        // Both sizes come from drawable1's JSON size; the !! throws if drawable1 or either size is
        // null.
        val w = res.drawable1?.jsonWidth!!
        val h = res.drawable1?.jsonHeight!!

        // The preview starts only inside the size-changed callback, so layers are added after the
        // draw pad has its size.
        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).setDrawPadSize(w, h, object :
            onDrawPadSizeChangedListener {
            override fun onSizeChanged(viewWidth: Int, viewHeight: Int) {
                    startPreView(res)
            }
        })

    }


    /**
     * Adds layers in order (second, an optional third, then the audio) and registers every
     * listener before startPreview runs.
     */
    private fun startPreView(tempRes: TempRes) {
        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).addSecondLayer(tempRes.drawable1)

        // The third layer is added only when both the color path and the mask path are non-blank.
        if (tempRes.mvColorPath1.isNotBlank() && tempRes.mvMaskPath1.isNotBlank()) {
            requireView().findViewById<AECompositionView>(R.id.aeCompositionView).addThirdLayer(tempRes.mvColorPath1, tempRes.mvMaskPath1)
        }

        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).addAeModuleAudio(tempRes.audioAsset)
        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).isPreviewLooping = true
        // Completion fires for preview as well as export; the isExportRunning check lets only a
        // finished export reach model.saveVideo with the output it reports.
        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).setOnLanSongSDKCompletedListener {
            if (requireView().findViewById<AECompositionView>(R.id.aeCompositionView).isExportRunning) model.saveVideo(it)
        }

        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).setOnLanSongSDKProgressListener { _: Long, _: Int ->
        }

        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).setOnLanSongSDKExportProgressListener { _: Long, _: Int ->
        }

        // Shows the loading bar while the preview buffers and hides it once frames flow again.
        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).setOnLanSongSDKPreviewBufferingListener { isPreviewing ->
            if (isPreviewing) requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingBar)?.show()
            else requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingBar)?.hide()
        }

        // On any error, the dialog shows the failure and the composition is released.
        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).setOnLanSongSDKErrorListener {
            Toast.makeText(context, "视频处理失败...", Toast.LENGTH_SHORT).show()
            dialog.completeLoading("视频处理失败...")
            requireView().findViewById<AECompositionView>(R.id.aeCompositionView).release()
        }
        // Hides the bar that makeVideo showed and reveals the save button only once a preview
        // exists.
        requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingBar).hide()
        requireView().findViewById<TextView>(R.id.saveVideoText).visibility = View.VISIBLE
        requireView().findViewById<AECompositionView>(R.id.aeCompositionView).startPreview()
    }

    private fun initialConfig(config: ResConfig) {
        requireView().findViewById<TextView>(R.id.tempTitle).text = config.title
        requireView().findViewById<TextView>(R.id.descTextView).text = config.intro
        requireView().findViewById<TextView>(R.id.addText).setOnClickListener {
            // Both read and write storage permission must be granted before Matisse opens with
            // request code 0, limited to config.imageCount images.
            checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE) {
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .imageEngine(GlideEngine())
                        .maxSelectable(config.imageCount)
                        .theme(R.style.Matisse_Dark)
                        .forResult(0)
                }
            }
        }

        // Needs write permission, then passes the VIP or comment gate chosen by isCheckVip before
        // building the video.
        requireView().findViewById<TextView>(R.id.makeTextView).setOnClickListener {
            checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                if (isCheckVip) {
                    checkVip {
                        makeVideo(config)
                    }
                } else {
                    checkComment{
                        makeVideo(config)
                    }
                }
            }
        }

        requireView().findViewById<TextView>(R.id.saveVideoText).setOnClickListener {
            if (isCheckVip) {
                checkVip {
                    Toast.makeText(context, "视频保存中...", Toast.LENGTH_SHORT).show()
                    // The dialog stays open until the save's end replaces its text with the file
                    // location or the failure.
                    dialog.show(childFragmentManager, null)
                    requireView().findViewById<AECompositionView>(R.id.aeCompositionView).startExport()
                }
            } else {
                checkComment {
                    Toast.makeText(context, "视频保存中...", Toast.LENGTH_SHORT).show()
                    dialog.show(childFragmentManager, null)
                    requireView().findViewById<AECompositionView>(R.id.aeCompositionView).startExport()
                }
            }
        }
    }

    /**
     * Returns early with a toast when no image is picked; otherwise it releases the player and
     * hides its TextureView so the composition view is seen, and the model's result arrives
     * through tempLiveData.
     */
    internal fun makeVideo(config: ResConfig) {
        if (picAdapter.dataList.isEmpty()) {
            Toast.makeText(context, "未选择素材图片~", Toast.LENGTH_SHORT).show()
            return
        }
        player.release()
        requireView().findViewById<TextureView>(R.id.textureView).visibility = View.GONE
        requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingBar).show()
        model.makeVideo(config, resInfo, picAdapter.dataList)
    }

    /**
     * Must run after the view exists, since it binds the TextureView; LoopingMediaSource repeats
     * the preview video endlessly and playWhenReady starts it at once.
     */
    private fun initialPlayer() {
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(resInfo.previewUrl))
        player.prepare(LoopingMediaSource(mediaSource))
        player.setVideoTextureView(requireView().findViewById<TextureView>(R.id.textureView))
        player.playWhenReady = true
    }

    /**
     * Any request code returning RESULT_OK is read as a Matisse result; a cancelled pick leaves
     * the current list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            initialPicRecyclerView(Matisse.obtainPathResult(data))
        }
    }

    /**
     * Replaces the whole list, so picking again discards earlier choices rather than appending.
     */
    private fun initialPicRecyclerView(selected: MutableList<String>) {
        Log.v("calnobex", selected.toString())
        picAdapter.dataList.clear()
        picAdapter.dataList.addAll(selected)
        picAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the looping preview video paused in onPause.
        player.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        player.playWhenReady = false
        // Pauses the player and cancels any running composition work while the fragment is not
        // visible.
        requireView().findViewById<AECompositionView>(R.id.aeCompositionView)?.cancel()
    }

    // The composition belongs to the view: it is released with it, and a rebuilt view previews the
    // template again from tempLiveData.
    override fun onDestroyView() {
        requireView().findViewById<AECompositionView>(R.id.aeCompositionView)?.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Releases the player when the fragment ends, whether or not makeVideo already released
        // it.
        player.release()
        super.onDestroy()
    }
}

/*
 * Plays one local video in a loop and lets the user pick a start and end time to clip out of it.
 * initialView prepares the player, and its first READY state hands the path and duration to
 * ClipViewModel. When the ViewModel's bitmaps arrive, initialViewData builds the frame strip,
 * attaches the render surface and starts playback. ThumbnailView scroll callbacks then keep
 * startTimeMs and endTimeMs up to date. The save button goes through the permission and checkVip
 * checks to cutVideo, and the clip's progress and completion come back through LiveData to the
 * progress dialog.
 */
package com.calnobex.stuck.ui.clip

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.extension.checkPermission
import com.calnobex.stuck.ui.clip.widget.ThumbnailView
import com.calnobex.stuck.ui.progress.ProgressDialog
import com.lansosdk.videoeditor.TextureRenderView

import java.io.File

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ClipFragment : BaseFragment() {

    private val model by lazy {
        getViewModel<ClipViewModel>()
    }

    /**
     * Only the first entry of the video_paths argument list is used.
     */
    private val path by lazy {
        arguments?.getStringArrayList("video_paths")?.first() ?: ""
    }

    /**
     * Selected range in milliseconds. The start begins at 0 and the end is set to the full
     * duration once thumbnails arrive; cutVideo compares both against those values.
     */
    private var startTimeMs: Long = 0

    private var endTimeMs: Long = 0

    /**
     * Created on first access in initialPlayer and released in onDestroy.
     */
    private val player by lazy {
        ExoPlayerFactory.newSimpleInstance(context)
    }

    private val dataSourceFactory by lazy {
        DefaultDataSourceFactory(context, Util.getUserAgent(context, "stuck"))
    }

    private val dialog by lazy {
        ProgressDialog("视频处理中...")
    }

    /**
     * Duration is only known once the player is prepared, so loading the thumbnails waits for this
     * callback.
     */
    private val playerEvent = object : Player.EventListener {

        // READY comes again after every seek and loop; only the first loads the data, so a later
        // one does not reset the user's range.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                player.removeListener(this)
                model.initialData(path, player.duration)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.clip_fragment
    }

    override fun initialView() {
        initialPlayer()
    }

    override fun initialSubscribe() {
        // Each emission rebuilds the adapter and re-runs all of the view setup in initialViewData.
        model.bitmaps.observe(viewLifecycleOwner, Observer { bitmaps ->
            initialViewData(bitmaps)
        })
        model.progressLiveData.observe(viewLifecycleOwner, Observer { dialog.setProgress(it) })
        model.cutCompleteLiveData.observe(viewLifecycleOwner, Observer { dialog.completeLoading(it) })
    }

    private fun initialViewData(bitmapList: List<Bitmap>) {
        // The loading bar stays visible until the frames have been produced.
        requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingBar).hide()
        val adapter = ChooseRecyclerAdapter(R.layout.item_choose_view, BR.bitmap, bitmapList.toMutableList())
        requireView().findViewById<RecyclerView>(R.id.bitmapRecyclerView).run {
            layoutManager = LinearLayoutManager(this@ClipFragment.context, RecyclerView.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.bitmapRecyclerView).adapter = adapter
        requireView().findViewById<ThumbnailView>(R.id.thumbnailView).setDuration(player.duration)
        endTimeMs = player.duration
        // Minutes and seconds, with the seconds not zero-padded; for example 125000 ms gives
        // "2:5".
        requireView().findViewById<TextView>(R.id.endTextView).text = "${endTimeMs / 1000 / 60}:${endTimeMs / 1000 % 60}"
        // The surface is attached and playback started only here, so the video does not play until
        // the thumbnails are ready.
        player.setVideoTextureView(requireView().findViewById<TextureRenderView>(R.id.textureRenderView))
        player.playWhenReady = true
        requireView().findViewById<ThumbnailView>(R.id.thumbnailView).setOnScrollBorderListener(object : ThumbnailView.OnScrollBorderListener {
            override fun OnScrollBorder(startScrollX: Long, endScrollX: Long) {
                // Only a change of start seeks, so dragging just the end handle leaves playback
                // where it is.
                if (startScrollX != startTimeMs) {
                    player.seekTo(startScrollX)
                    startTimeMs = startScrollX
                    requireView().findViewById<TextView>(R.id.startTextView).text = "${startTimeMs / 1000 / 60}:${startTimeMs / 1000 % 60}"
                }
                if (endScrollX != endTimeMs) {
                    endTimeMs = endScrollX
                    requireView().findViewById<TextView>(R.id.endTextView).text = "${endTimeMs / 1000 / 60}:${endTimeMs / 1000 % 60}"
                }
            }

            override fun onScrollStateChange() {
            }
        })
        requireView().findViewById<TextView>(R.id.saveVideoText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clipping sits inside the write-storage permission check and then checkVip, in
                // that order.
                checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                    checkVip {
                        cutVideo()
                    }
                }
            }
        })
    }

    //开始裁剪
    internal fun cutVideo() {
        // For example, with a duration of 30000, a range of 0–30000 shows the toast, while
        // 2000–30000 opens the dialog and clips.
        if (startTimeMs != 0L || endTimeMs != player.duration) {
            // The dialog is shown before clipping starts, so progressLiveData updates have a
            // dialog to land in.
            dialog.show(childFragmentManager, null)
            model.clipVideo(path, startTimeMs, endTimeMs)
        } else {
            Toast.makeText(context, "未截取视频...", Toast.LENGTH_SHORT).show()
        }
    }

    private fun initialPlayer() {
        requireView().findViewById<PlayerControlView>(R.id.playerControlView).run {
            setShowTimeoutMs(3000)
        }
        requireView().findViewById<PlayerControlView>(R.id.playerControlView).run {
            setPlayer(player)
        }
        // The looping wrapper restarts playback at the end, which is why READY repeats.
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(File(path)))
        player.prepare(LoopingMediaSource(mediaSource))
        // The listener is added after prepare; its first READY triggers initialData.
        player.addListener(playerEvent)
    }

    override fun onDestroy() {
        // Releasing the player frees its decoder and surface resources before the fragment is torn
        // down.
        player.release()
        super.onDestroy()
    }
}

/*
 * Plays the first path from the "video_paths" argument through ExoPlayer into a DrawPadView video
 * layer, lets the user pick a filter from a horizontal list, and hands the chosen filter index to
 * the view model to save the filtered video. initialView wires the controls and asks the model for
 * filters unless a list is already held. When chooseItems delivers, the list is filled and the
 * looping player is prepared. When the player first reports READY while playing, the pad is sized
 * and started, and the player's surface is routed into a filtered layer. filterIndex is shared by
 * list clicks, the close button, the save button and the pad start, and save progress flows back
 * through LiveData into the dialog.
 */
package com.calnobex.stuck.ui.filters

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.extension.checkPermission
import com.calnobex.stuck.recycler.RecyclerAdapter
import com.calnobex.stuck.recycler.SpacesItemDecoration
import com.calnobex.stuck.recycler.deployAdapter
import com.calnobex.stuck.ui.progress.ProgressDialog
import com.lansosdk.box.DrawPadUpdateMode
import com.lansosdk.box.VideoLayer
import com.lansosdk.videoeditor.DrawPadView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

class FiltersFragment : BaseFragment() {

    // 加载滤镜页面的ViewModel
    internal val model: FiltersViewModel by lazy {
        getViewModel<FiltersViewModel>()
    }

    // 视频地址
    internal val path: String by lazy {
        // The path is an empty string when there are no arguments or no such list; first() throws
        // if the list exists but is empty.
        arguments?.getStringArrayList("video_paths")?.first() ?: ""
    }

    // 媒体播放器
    internal val player: SimpleExoPlayer by lazy {
        // Created on first use with the fragment context; stopped in onDestroyView and released in
        // onDestroy.
        ExoPlayerFactory.newSimpleInstance(context)
    }

    // 滤镜适配器
    private lateinit var adapter: RecyclerAdapter<Pair<String, Bitmap>>

    // 加载播放器必须的工厂
    private val dataSourceFactory: DefaultDataSourceFactory by lazy {
        DefaultDataSourceFactory(context, Util.getUserAgent(context, "stuck"))
    }

    // 当前选中的滤镜
    internal var filterIndex = 0

    // 加载滤镜的图层
    private var videoLayer: VideoLayer? = null

    // 进度对话框
    internal val dialog: ProgressDialog by lazy {
        ProgressDialog("视频处理中...")
    }

    // 初始化View
    override fun initialView() {
        // Registers the model as a lifecycle observer so it follows this fragment's lifecycle
        // events.
        lifecycle.addObserver(model)

        // 设置播放控制器显示的时间
        requireView().findViewById<PlayerControlView>(R.id.playerControlView).showTimeoutMs = 3000
        requireView().findViewById<PlayerControlView>(R.id.playerControlView).player = player

        requireView().findViewById<DrawPadView>(R.id.drawPadView).setOnClickListener {
            // Tapping the pad toggles the playback controller instead of always showing it.
            if (!requireView().findViewById<PlayerControlView>(R.id.playerControlView).isVisible) requireView().findViewById<PlayerControlView>(R.id.playerControlView).show()
            else requireView().findViewById<PlayerControlView>(R.id.playerControlView).hide()
        }

        // 设置滤镜的recyclerView
        requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).addItemDecoration(SpacesItemDecoration(30, RecyclerView.HORIZONTAL))
        adapter = requireView().findViewById<RecyclerView>(R.id.filterRecyclerView).deployAdapter(R.layout.item_filter, BR.pair) {
            setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
            // The clicked position is used directly as an index into model.filters, so the list
            // shown must keep the same order as that array.
            onItemClick { _, _, position ->
                checkComment { chooseFilter(position) }
            }
        }

        // 取消滤镜功能
        requireView().findViewById<ImageView>(R.id.closeFilterButton).setOnClickListener { chooseFilter(0) }

        // 保存按钮
        requireView().findViewById<ImageView>(R.id.saveFilterButton).setOnClickListener {
            // Index 1 saves straight away, and higher indexes must first pass checkVip. In both
            // cases playback is paused and the pad stopped before the dialog opens, so no preview
            // work runs during export.
            checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                if (filterIndex == 1) {
                    player.playWhenReady = false
                    requireView().findViewById<DrawPadView>(R.id.drawPadView).stopDrawPad()
                    dialog.show(childFragmentManager, null)
                    model.saveFilterVideo(path, filterIndex)
                }
                else if (filterIndex > 1) checkVip {
                    player.playWhenReady = false
                    requireView().findViewById<DrawPadView>(R.id.drawPadView).stopDrawPad()
                    dialog.show(childFragmentManager, null)
                    model.saveFilterVideo(path, filterIndex)
                }
            }
        }

        // 加载默认数据（返回本页时沿用已有的滤镜列表）
        if (model.chooseItems.value == null) model.obtainFilters(path)
    }

    // 订阅获取到的数据
    override fun initialSubscribe() {
        // LiveData re-delivers its last list to a new view owner, so a recreated view runs
        // initialData again and re-prepares the player.
        model.chooseItems.observe(viewLifecycleOwner, Observer { initialData(it) })
        model.filterProgress.observe(viewLifecycleOwner, Observer { dialog.setProgress(it) })
        model.videoComplete.observe(viewLifecycleOwner, Observer { dialog.completeLoading(it) })
        model.messageLiveData.observe(viewLifecycleOwner, Observer {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })
    }

    // 初始化数据
    @SuppressLint("SetTextI18n")
    private fun initialData(it: List<Pair<String, Bitmap>>) {
        // 展示滤镜效果推荐选项
        adapter.dataList.addAll(it)
        adapter.notifyDataSetChanged()

        // The player is prepared only once filters have arrived, so the pad cannot start before
        // the list exists.
        initialPlayer()

        requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingBar).hide()
        requireView().findViewById<PlayerControlView>(R.id.playerControlView).show()
        requireView().findViewById<Group>(R.id.buttonGroup).visibility = View.VISIBLE
    }

    // 初始化播放器
    private fun initialPlayer() {
        // 设置播放来源
        val videoSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.fromFile(File(path)))
        // 设置循环播放
        val loopingSource = LoopingMediaSource(videoSource)
        player.prepare(loopingSource)

        player.addListener(playerEvent)
        player.playWhenReady = true
    }

    private val playerEvent = object : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    // Requiring playWhenReady and a stopped pad keeps later READY events, such as
                    // those after buffering or seeking, from setting the pad up a second time.
                    if (playWhenReady && !requireView().findViewById<DrawPadView>(R.id.drawPadView).isRunning) {
                        player.videoFormat?.run {
                            // A 90 or 270-degree rotation swaps the sides: a 1920x1080 stream with
                            // rotation 90 gives a 1080x1920 pad. Other angles keep the stored
                            // size.
                            val isLandscape = rotationDegrees % 180 == 90
                            initialDrawPad(
                                width = if (isLandscape) height else width,
                                height = if (isLandscape) width else height
                            )
                        }
                    }
                }
                // Stops the pad if playback ends while it is running; the isRunning check avoids
                // stopping a pad that was never started.
                Player.STATE_ENDED -> if (requireView().findViewById<DrawPadView>(R.id.drawPadView).isRunning) requireView().findViewById<DrawPadView>(R.id.drawPadView).stopDrawPad()
            }
        }
    }

    // 初始化DrawPad
    private fun initialDrawPad(width: Int, height: Int) {
        requireView().findViewById<DrawPadView>(R.id.drawPadView).setUpdateMode(DrawPadUpdateMode.AUTO_FLUSH, 25)
        // startDrawPad runs only from the size callback, so the layer is always created after the
        // new size has been applied.
        requireView().findViewById<DrawPadView>(R.id.drawPadView).setDrawPadSize(width, height) { _, _ -> startDrawPad() }
    }

    // 开始DrawPad
    private fun startDrawPad() {
        val videoFormat = player.videoFormat

        // A layer is added only when the pad actually starts and a video format is known;
        // otherwise videoLayer keeps its previous value.
        if (requireView().findViewById<DrawPadView>(R.id.drawPadView).startDrawPad() && videoFormat != null) {
            val inRotate = videoFormat.rotationDegrees % 180
            // Uses the same side swap as the pad size, so a 1920x1080 stream rotated 90 degrees
            // gets a 1080x1920 layer that fills the 1080x1920 pad.
            videoLayer = requireView().findViewById<DrawPadView>(R.id.drawPadView).addVideoLayer(
                if (inRotate == 90) videoFormat.height else videoFormat.width,
                if (inRotate == 90) videoFormat.width else videoFormat.height,
                null
            )?.apply {
                // Sends decoded frames into the layer's texture instead of a plain view, so they
                // pass through the layer's filter.
                player.setVideoSurface(Surface(videoTexture))
                // Reapplies the current index so that a selection made before the layer existed,
                // or before a restart, still takes effect.
                switchFilterTo(model.filters[filterIndex])
            }
        }
    }

    // The member gate (login or pay) destroys the view: the player stops with it, and the list's
    // re-delivery prepares it again.
    override fun onDestroyView() {
        player.stop()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Release happens only here because the lazily built player outlives each view and is
        // reused when the view is recreated.
        player.release()
        super.onDestroy()
    }

    // 切换滤镜
    @SuppressLint("SetTextI18n")
    internal fun chooseFilter(position: Int) {
        // The index is stored even when there is no layer yet, so startDrawPad can apply it later.
        filterIndex = position

        val filter = model.filters[position]
        // The safe call makes this a no-op for the preview until a layer exists, while the name
        // label still updates.
        videoLayer?.switchFilterTo(filter)
        requireView().findViewById<TextView>(R.id.currentFilterName).text = filter.filterName
    }

    override fun getLayout(): Int = R.layout.filters_fragment
}

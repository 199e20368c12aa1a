/*
 * Plays the first path from the "video_paths" argument in a looping ExoPlayer and, once playback
 * is ready, routes the player's frames through a LanSong DrawPadView so that effects can be drawn
 * over them. The order is fixed: initialView prepares the player, the first STATE_READY sizes the
 * pad, and the pad's size callback runs initialDrawPad, which creates videoLayer and points the
 * player's surface at its texture. Grid taps set effectIndex and either change videoLayer at once
 * or arm counters that the pad's per-frame callback advances. Saving passes effectIndex and path
 * to DouyinViewModel, whose LiveData drive the progress dialog.
 */
package com.calnobex.stuck.ui.douyin

import android.Manifest
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.extension.checkPermission
import com.calnobex.stuck.recycler.deployAdapter
import com.calnobex.stuck.ui.progress.ProgressDialog
import com.lansosdk.LanSongFilter.LanSongBlurFilter
import com.lansosdk.LanSongFilter.LanSongColorEdgeFilter
import com.lansosdk.LanSongFilter.LanSongMirrorFilter
import com.lansosdk.box.DrawPad
import com.lansosdk.box.DrawPadUpdateMode
import com.lansosdk.box.SubLayer
import com.lansosdk.box.VideoLayer
import com.lansosdk.box.onDrawPadSizeChangedListener
import com.lansosdk.box.onDrawPadThreadProgressListener
import com.lansosdk.videoeditor.DrawPadView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

class DouyinFragment : BaseFragment() {

    private val model by lazy { getViewModel<DouyinViewModel>() }

    /**
     * A missing argument list yields an empty path, but an empty list makes first() throw.
     */
    private val path by lazy {
        arguments?.getStringArrayList("video_paths")?.first() ?: ""
    }

    /**
     * Created on first use in initialPlayer and kept across view recreations; only onDestroy
     * releases it.
     */
    internal val player by lazy { ExoPlayerFactory.newSimpleInstance(context) }

    private val dataSourceFactory by lazy {
        DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, "stuck")
        )
    }

    /**
     * Stays null until initialDrawPad starts the pad, so effect methods reached before then do
     * nothing through their safe calls.
     */
    private var videoLayer: VideoLayer? = null
    private var colorEdgeFilter: LanSongColorEdgeFilter? = null

    /**
     * Translucent copy of the video that grows by 0.15 scale per pad frame; outBodyCnt counts
     * those frames.
     */
    private var outBody: SubLayer? = null
    private var outBodyCnt: Int = 0
    private var outBodyScale: Float = 1f
    /**
     * outBodyCnt is incremented before the comparison, so the copy shows on frames 1 to 15 and is
     * removed on frame 16.
     */
    private val outBodyFrames = 15

    /**
     * colorEdgeCnt steps by 2, so the shake grows over 3 frames (2, 4, 6) and shrinks over 3 (4,
     * 2, 0).
     */
    private val oneScaleFrames = 6

    private val scaleStatusNone = 0
    private val scaleStatusAdd = 1
    private val scaleStatusDel = 2

    private var colorScaleStatus: Int = scaleStatusNone
    private var colorScaleEnable: Boolean = false
    private var colorEdgeCnt: Int = 0

    /**
     * -1 means nothing has been chosen, and savedVideo refuses to save. Otherwise it holds the
     * code sent to saveVideo, which the click handler sets to 3 or 4 for two of the items instead
     * of their grid position.
     */
    private var effectIndex = -1

    private val dialog by lazy { ProgressDialog("视频处理中...") }

    override fun getLayout() = R.layout.douyin_fragment

    override fun initialView() {
        Log.v("calnobex", "DOUYIN:$path")
        initialPlayer()
        view!!.findViewById<ImageView>(R.id.closeFilterButton).setOnClickListener { clearEffect() }

        // Six labels in a 3-column grid; the click position selects the branch below, and position
        // 1 only records effectIndex.
        view!!.findViewById<RecyclerView>(R.id.effectRecyclerView).deployAdapter<String>(R.layout.item_douyin_effect, BR.effectName) {
            setLayoutManager(GridLayoutManager(context, 3))
            setDataList(arrayListOf("灵魂出窍", "", "抖动", "错位", "镜像", "背景虚化"))
            onItemClick { _, _, i ->
                effectIndex = i
                when (i) {
                    0 -> {
                        // Adds a copy only when none is growing, so repeated taps during the 15
                        // frames do not stack copies.
                        if (outBody == null) {
                            effectIndex = 3
                            outBody = videoLayer?.addSubLayer()
                        }
                    }
                    // Only arms the shake; the pad thread runs videoShake on each frame until
                    // resetVideo disarms it.
                    2 -> {
                        effectIndex = 4
                        colorScaleEnable = true
                        colorScaleStatus = scaleStatusAdd
                    }
                    3 -> dislocation()
                    4 -> videoMirror()
                    5 -> backgroundBlur()
                }
            }
        }
        view!!.findViewById<ImageView>(R.id.saveFilterButton).setOnClickListener {
            // savedVideo runs only inside the callback passed to checkVip.
            checkVip { savedVideo() }
        }
    }

    override fun initialSubscribe() {
        // Bound to viewLifecycleOwner, so these observers go away with the view and are registered
        // again on the next initialSubscribe.
        model.progressLiveData.observe(viewLifecycleOwner, Observer { dialog.setProgress(it) })
        model.saveCompleteLiveData.observe(viewLifecycleOwner, Observer { dialog.completeLoading(it) })
    }

    private fun initialPlayer() {
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.fromFile(File(path)))
        // The looping source replays the file, so STATE_READY can arrive more than once; the
        // isRunning check below keeps the pad from being set up twice.
        player.prepare(LoopingMediaSource(mediaSource))
        player.addListener(playerListener)
        player.playWhenReady = true
    }

    private val playerListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_READY -> {
                    if (!view!!.findViewById<DrawPadView>(R.id.drawPadView).isRunning) {
                        // videoFormat is null until a video track is known; in that case nothing
                        // is set up on this callback.
                        player.videoFormat?.apply {
                            // Rotated videos swap width and height
                            val width = if (this.rotationDegrees % 180 == 90) {
                                this.height
                            } else {
                                this.width
                            }
                            // For example, 1920×1080 with rotationDegrees 90 or 270 gives a
                            // 1080×1920 pad, while 0 or 180 keeps 1920×1080.
                            val height = if (this.rotationDegrees % 180 == 90) {
                                this.width
                            } else {
                                this.height
                            }
                            view!!.findViewById<DrawPadView>(R.id.drawPadView)
                                .setUpdateMode(DrawPadUpdateMode.AUTO_FLUSH, 25)
                            view!!.findViewById<DrawPadView>(R.id.drawPadView)
                                .setDrawPadSize(width, height, object : onDrawPadSizeChangedListener {
                                    override fun onSizeChanged(w: Int, h: Int) {
                                        // Uses the captured width and height, not the w and h that
                                        // the callback receives.
                                        initialDrawPad(width, height)
                                    }

                                })
                        }
                    }
                }
                Player.STATE_ENDED -> view!!.findViewById<DrawPadView>(R.id.drawPadView).stopDrawPad()
            }
        }
    }

    /**
     * The per-frame listener is set before the pad starts. The player's output is sent to the
     * layer's texture only if startDrawPad succeeds and the texture exists.
     */
    internal fun initialDrawPad(width: Int, height: Int) {
        view!!.findViewById<DrawPadView>(R.id.drawPadView)
            .setOnDrawPadThreadProgressListener(object : onDrawPadThreadProgressListener {
                override fun onThreadProgress(pad: DrawPad?, presentationTimeUs: Long) {
                    // The out-of-body step runs on every frame but returns early when outBody is
                    // null.
                    if (colorScaleEnable) videoShake()
                    videoOutBody()
                }
            })
        if (view!!.findViewById<DrawPadView>(R.id.drawPadView).startDrawPad()) {
            videoLayer =
                view!!.findViewById<DrawPadView>(R.id.drawPadView).addVideoLayer(width, height, null)
            videoLayer?.apply {
                videoTexture?.let { player.setVideoSurface(Surface(it)) }
            }
        }
    }

    /**
     * Each call advances one frame. With colorEdgeCnt 2, 4, 6 the scale is 1.12, 1.24, 1.36 and
     * the volume 0.84, 0.68, 0.52, then the same values run in reverse until 0 triggers
     * resetVideo.
     */
    private fun videoShake() {
        // Created once and reused for every shake.
        if (colorEdgeFilter == null) colorEdgeFilter = LanSongColorEdgeFilter()
        videoLayer?.apply {
            switchFilterTo(colorEdgeFilter!!)
        }
        when (colorScaleStatus) {
            scaleStatusAdd -> colorEdgeCnt += 2
            scaleStatusDel -> colorEdgeCnt -= 2
        }
        val scale = (1 + 0.06f * colorEdgeCnt)
        videoLayer?.apply { setScale(scale) }
        val color: Float = (1 - colorEdgeCnt * 0.08f)
        colorEdgeFilter?.apply { setVolume(color) }
        // At 6 the direction flips to shrinking. After reaching 0 while shrinking, everything is
        // reset.
        if (colorEdgeCnt >= oneScaleFrames) colorScaleStatus = scaleStatusDel
        else if (colorEdgeCnt <= 0) {
            resetVideo()
        }
    }

    private fun resetVideo() {
        // Clears whatever filter the layer has, including a mirror or blur applied by other
        // effects.
        videoLayer?.switchFilterTo(null)
        colorEdgeCnt = 0
        colorScaleEnable = false
        videoLayer?.setScale(1f)
        colorScaleStatus = scaleStatusNone
    }

    /**
     * The first block counts the frame and removes the copy after frame 15. The second block only
     * runs if the copy survived. It sizes the copy from the pad size times outBodyScale, so the
     * scale runs from 1.0 on frame 1 to 3.1 on frame 15.
     */
    private fun videoOutBody() {
        outBody?.apply {
            if (++outBodyCnt > outBodyFrames) {
                videoLayer?.removeSubLayer(this)
                outBody = null
                outBodyCnt = 0
                outBodyScale = 1f
            } else {
                setVisibility(View.VISIBLE)
            }
        }
        outBody?.apply {
            setRGBAPercent(0.3f)
            setScaledValue(padWidth * outBodyScale, padHeight * outBodyScale)
            outBodyScale += 0.15f
        }
    }

    /**
     * Adds two translucent copies shifted 20 px left and right of the main layer. Each tap adds
     * another pair, which stays until clearEffect removes all sublayers.
     */
    private fun dislocation() {
        videoLayer?.apply layer@{
            addSubLayer().apply {
                setPosition(this@layer.positionX - 20, this@layer.positionY)
                setRGBAPercent(0.3f)
            }
            addSubLayer().apply {
                setPosition(this@layer.positionX + 20, this@layer.positionY)
                setRGBAPercent(0.3f)
            }
        }
    }

    private fun videoMirror() {
        // A new mirror filter replaces any current filter on each call.
        videoLayer?.switchFilterTo(LanSongMirrorFilter())
    }

    private fun backgroundBlur() {
        // Stretches the main layer to the pad and blurs it, then adds a copy at 0.75 scale on top.
        videoLayer?.apply {
            setScaledValue(padWidth, padHeight)
            switchFilterTo(LanSongBlurFilter())
            addSubLayer().apply {
                setScale(0.75f)
            }
        }
    }

    /**
     * Builds a 4×4 grid. The main layer fills the first cell, three sublayers complete the first
     * row, and each of rows 1 to 3 adds four more, giving 15 sublayers at quarter scale spaced by
     * scaleX and scaleY.
     */
    private fun video16Box() {
        videoLayer?.apply {
            setScale(0.25f)
            setPosition(scaleX / 2, scaleY / 2)
            val subLayer1 = addSubLayer().apply { setScale(0.25f) }
            subLayer1.setPosition(
                positionX + scaleX,
                positionY
            )
            val subLayer2 = addSubLayer().apply { setScale(0.25f) }
            subLayer2.setPosition(
                subLayer1.positionX + scaleX,
                positionY
            )
            val subLayer4 = addSubLayer().apply { setScale(0.25f) }
            subLayer4.setPosition(
                subLayer2.positionX + scaleX,
                positionY
            )
            for (i in 1 until 4) {
                val subLayer3 = addSubLayer().apply { setScale(0.25f) }
                subLayer3.setPosition(
                    positionX,
                    positionY + scaleY * i
                )
                val subLayer5 = addSubLayer().apply { setScale(0.25f) }
                subLayer5.setPosition(
                    positionX + scaleX,
                    positionY + scaleY * i
                )
                val subLayer6 = addSubLayer().apply { setScale(0.25f) }
                subLayer6.setPosition(
                    subLayer5.positionX + scaleX,
                    positionY + scaleY * i
                )
                val subLayer7 = addSubLayer().apply { setScale(0.25f) }
                subLayer7.setPosition(
                    subLayer6.positionX + scaleX,
                    positionY + scaleY * i
                )
            }
        }
    }

    private fun clearEffect() {
        // Returns the layer to full scale and the pad centre, drops every sublayer and removes the
        // filter.
        videoLayer?.apply {
            setScale(1f)
            setPosition(padWidth / 2f, padHeight / 2f)
            removeAllSubLayer()
            switchFilterTo(null)
        }
    }

    internal fun savedVideo() {
        if (effectIndex < 0) {
            Toast.makeText(context, "为选择效果...", Toast.LENGTH_SHORT).show()
            return
        }
        // Only after the write permission is granted is the dialog shown and the save started, so
        // the progress observers have a dialog to update.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            dialog.show(childFragmentManager, null)
            model.saveVideo(effectIndex, path)
        }
    }

    // The member gate (login or pay) destroys the view: the player stops with it, and initialView
    // prepares it again.
    override fun onDestroyView() {
        player.stop()
        super.onDestroyView()
    }

    /**
     * Release happens here rather than in onDestroyView because the same player is reused when the
     * view is recreated.
     */
    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }
}

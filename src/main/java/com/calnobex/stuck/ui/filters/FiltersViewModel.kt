package com.calnobex.stuck.ui.filters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Environment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.lansosdk.LanSongFilter.LanSongColorEdgeFilter
import com.lansosdk.LanSongFilter.LanSongFilter
import com.lansosdk.LanSongFilter.LanSongGaussianBlurFilter
import com.lansosdk.LanSongFilter.LanSongGrayscaleFilter
import com.lansosdk.LanSongFilter.LanSongMirrorFilter
import com.lansosdk.box.BitmapFilterRenderer
import com.lansosdk.videoeditor.AVDecoder
import com.lansosdk.videoeditor.DrawPadVideoExecute
import com.lansosdk.videoeditor.MediaInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * The context is held for the whole ViewModel lifetime.
 */
@SuppressLint("StaticFieldLeak")
class FiltersViewModel(private val context: Context) : BaseViewModel(), LifecycleObserver {

    // 可选滤镜，第0个为原图（不处理）
    val filters: List<LanSongFilter> = listOf(
        LanSongFilter(),
        LanSongGrayscaleFilter(),
        LanSongGaussianBlurFilter(),
        LanSongColorEdgeFilter(),
        LanSongMirrorFilter()
    )

    // 滤镜名称与视频首帧的滤镜效果图
    val chooseItems = MutableLiveData<List<Pair<String, Bitmap>>>()

    // 保存进度
    val filterProgress = MutableLiveData<Int>()

    // 保存结果
    val videoComplete = MutableLiveData<String>()

    fun obtainFilters(path: String) = viewModelScope.launch(Dispatchers.IO + handler) {
        val mediaInfo = MediaInfo(path)
        val decoderId = AVDecoder.decoderInit(path)
        // 未授权或视频无法读取时解码器为0
        if (!mediaInfo.prepare() || decoderId == 0L) throw IllegalStateException("视频加载失败...")
        val width = mediaInfo.vWidth
        val height = mediaInfo.vHeight

        // 取首帧
        val pixels = IntArray(width * height)
        AVDecoder.decoderFrame(decoderId, 0, pixels)
        val frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)

        // 缩小到200宽并按视频旋转角度转正，作为效果图的底图
        val scaleRatio = 200f / width
        val matrix = Matrix()
        matrix.postRotate(-mediaInfo.vRotateAngle)
        matrix.preScale(scaleRatio, scaleRatio)
        val preview = Bitmap.createBitmap(frame, 0, 0, width, height, matrix, true)

        chooseItems.postValue(filters.map { filter ->
            val renderer = BitmapFilterRenderer(preview, listOf(filter))
            renderer.init()
            renderer.render()
            filter.filterName to renderer.result
        })
    }

    fun saveFilterVideo(path: String, index: Int) = viewModelScope.launch(handler) {
        // 保存到相册的Camera目录，没有时保存到应用的视频目录；失败时由SDK自定输出位置
        val targetPath = runCatching {
            val directory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.let {
                    File(it, "Camera").apply { if (!isDirectory) mkdirs() }
                } ?: context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            File(directory, "${System.currentTimeMillis()}.mp4").apply { createNewFile() }.path
        }.getOrNull()

        val execute = DrawPadVideoExecute(context, path, targetPath)
        //计算当前进度
        execute.setDrawPadProgressListener { _, current ->
            filterProgress.postValue((current * 100 / execute.mediaInfo.durationUs).toInt())
        }

        execute.setDrawPadErrorListener { _, _ ->
            videoComplete.postValue("保存出现问题...")
        }

        //处理完成
        execute.setDrawPadCompletedListener {
            videoComplete.postValue("保存成功，文件位置\n${targetPath?.split("/0")?.last()}")
        }

        // 暂停录制，滤镜设置完成后再恢复
        execute.pauseRecord()
        if (execute.startDrawPad()) {
            execute.mainVideoLayer.switchFilterTo(filters[index])
            execute.resumeRecord()
        }
    }
}

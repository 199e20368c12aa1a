/*
 * Re-renders a chosen video into a new timestamp-named MP4 with an optional effect, and reports
 * progress and a result message through two LiveData. saveVideo creates the output file first and
 * stops with a message if that fails. Otherwise it builds a LanSong DrawPadVideoExecute and
 * attaches its progress, error and completion listeners. It then pauses recording, starts the pad,
 * adds effect layers and resumes recording, in that order. The Context is kept for the whole life
 * of the ViewModel.
 */
package com.calnobex.stuck.ui.douyin

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.lansosdk.LanSongFilter.LanSongBlurFilter
import com.lansosdk.LanSongFilter.LanSongMirrorFilter
import com.lansosdk.videoeditor.DrawPadVideoExecute
import kotlinx.coroutines.launch
import java.io.File
import java.util.Calendar

@SuppressLint("StaticFieldLeak")
class DouyinViewModel constructor(private val context: Context) : BaseViewModel() {

    val progressLiveData = MutableLiveData<Int>()
    val saveCompleteLiveData = MutableLiveData<String>()


    /**
     * 处理视频
     */
    fun saveVideo(effectIndex: Int, videoPath: String) = viewModelScope.launch(handler) {
        // The name parts are not zero-padded. MONTH is zero-based, hence the +1, and YEAR minus
        // 2000 keeps only the years past 2000.
        val calendar: Calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val year = calendar.get(Calendar.YEAR) - 2000
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val second = calendar.get(Calendar.SECOND)
        val millisecond = calendar.get(Calendar.MILLISECOND)

        // Any failure here leaves targetPath failed, and the save ends with its cause.
        val targetPath = kotlin.runCatching {
            // Uses DCIM/Camera, creating the folder if it is missing. Only when the public DCIM
            // directory is null does it fall back to the app's own Movies directory.
            val directory =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.let {
                        //public absolute path
                        val cameraDir = File(it, "Camera")
                        if (!cameraDir.isDirectory) {
                            cameraDir.mkdir()
                        }
                        cameraDir
                    } ?: context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)

            //targetPath
            File(directory, "$year$month$day$hour$minute$second$millisecond.mp4").apply {
                // createNewFile returns false rather than throwing when the file already exists,
                // so an existing file is reused.
                createNewFile()
            }.path
        }
        // Returning here means no render is set up for a path that could not be made.
        targetPath.exceptionOrNull()?.let {
            saveCompleteLiveData.postValue("保存出现问题...\n${it.message}")
            return@launch
        }

        // targetPath cannot be a failure here, because the failure case returned above.
        val execute = DrawPadVideoExecute(context, videoPath, targetPath.getOrNull())
        //计算当前进度
        execute.setDrawPadProgressListener { _, current ->
            val progress = ((current * 100) / execute.mediaInfo.durationUs).toInt()
            // The percentage is current*100 over the video's length in microseconds; for example,
            // current 5,000,000 of a 10 s video gives 50.
            progressLiveData.postValue(progress)
        }

        // Any engine error posts the same generic message, without the cause.
        execute.setDrawPadErrorListener { _, _ ->
            saveCompleteLiveData.postValue("保存出现问题...")
        }

        //处理完成
        execute.setDrawPadCompletedListener {
            // Shows the text after the last "/0".
            saveCompleteLiveData.postValue("保存成功，文件位置\n${targetPath.getOrNull()?.split("/0")?.last()}")
        }

        /**
         * 暂停录制，图层设置完成后再恢复
         * */
        execute.pauseRecord()

        // Layers are added only after a successful start; if it returns false, the save ends
        // with a problem.
        if (execute.startDrawPad()) {
            // Any index other than 3, 4 or 5 adds no layer, so the video is rendered without an
            // effect.
            when (effectIndex) {
                3 -> { //重影
                    // Ghosting uses two copies of the video, shifted 20 px left and 20 px right of
                    // the main layer, each at RGBA percent 0.3.
                    execute.mainVideoLayer.addSubLayer().let { subLayer ->
                        subLayer.setPosition(
                                execute.mainVideoLayer.positionX - 20,
                                execute.mainVideoLayer.positionY
                        )
                        subLayer.setRGBAPercent(0.3F)
                    }
                    execute.mainVideoLayer.addSubLayer().let { subLayer ->
                        subLayer.setPosition(
                                execute.mainVideoLayer.positionX + 20,
                                execute.mainVideoLayer.positionY
                        )
                        subLayer.setRGBAPercent(0.3F)
                    }
                }

                4 -> { //镜像
                    // The mirror effect only swaps the main layer's filter and adds no sub-layer.
                    execute.mainVideoLayer.switchFilterTo(LanSongMirrorFilter())
                }

                5 -> { //背景模糊
                    //缩放比例
                    val w = execute.mainVideoLayer.padWidth
                    val h = execute.mainVideoLayer.padHeight
                    // The main layer is stretched to the full pad size and blurred. A sub-layer at
                    // 0.75 scale is then placed over it.
                    execute.mainVideoLayer.setScaledValue(w, h)
                    //背景模糊
                    execute.mainVideoLayer.switchFilterTo(LanSongBlurFilter())
                    //子画层
                    val layer = execute.mainVideoLayer.addSubLayer()
                    layer.setScale(0.75f)
                }
            }
            // Recording resumes only after the layers are set, so frames are written with the
            // effect already applied.
            execute.resumeRecord()
        } else {
            saveCompleteLiveData.postValue("保存出现问题...")
        }
    }
}

/*
 * Decodes evenly spaced preview frames of a video into small, upright bitmaps, and trims the video
 * between two millisecond times. initialData opens MediaInfo and an AVDecoder, decodes frame by
 * frame into one shared buffer, releases the decoder and posts the whole list once. clipVideo
 * registers its VideoOneDo2 listeners before start(), reports percent progress, then moves the
 * output into DCIM/Camera or the app's Movies folder. Both coroutines use the base class's
 * handler.
 */
package com.calnobex.stuck.ui.clip

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.lansosdk.videoeditor.AVDecoder
import com.lansosdk.videoeditor.MediaInfo
import com.lansosdk.videoeditor.VideoOneDo2
import java.io.File
import java.nio.IntBuffer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClipViewModel(private val context: Context):BaseViewModel() {
    // 导入的视频 预览图片集
    val bitmaps = MutableLiveData<List<Bitmap>>()
    // 裁剪进度
    val progressLiveData=MutableLiveData<Int>()
    // 裁剪完成
    val cutCompleteLiveData=MutableLiveData<String>()

    // duration 视频时长
    fun initialData(path:String,duration:Long) = viewModelScope.launch(handler){
        val mediaInfo = MediaInfo(path)
        // If probing fails, nothing is posted and bitmaps keeps its old value.
        if (!mediaInfo.prepare()){ return@launch }
        val avDecoderId = AVDecoder.decoderInit(path)
        if (avDecoderId==0L){ return@launch }
        val videoWidth=mediaInfo.vWidth
        val videoHeight=mediaInfo.vHeight

        // One ARGB int per pixel, reused for every frame.
        val intBuffer = IntBuffer.allocate(videoWidth*videoHeight)

        // 均分成10段 获取十张预览图
        val timePerFrame=duration/10

        // With duration 10000, timePerFrame is 1000 and frames are taken at 0, 1000 … 9000, giving
        // ten bitmaps.
        var tempTime=0L

        val bitmapsTemp = mutableListOf<Bitmap>()

        // Scales every preview to 200 pixels wide; a 1080-wide video gives about 0.185, and height
        // shrinks by the same ratio.
        val scaleRatio=200f/videoWidth

        val matrixOfScale = Matrix()
        // preScale runs first, so each frame is shrunk and then rotated against the stored
        // rotation angle.
        matrixOfScale.postRotate(-mediaInfo.vRotateAngle.toFloat())
        matrixOfScale.preScale(scaleRatio,scaleRatio)

        while (tempTime<duration){
            // 清空缓存区数据
            intBuffer.clear()
            // 获取当前时间帧的预览图，预览图数据存储在intBuffer里
            AVDecoder.decoderFrame(avDecoderId,tempTime,intBuffer.array())
            // bitmap 是安卓用于存储图像数据的类，我们需要把预览图的数据存在bitmap里
            val bitmap=Bitmap.createBitmap(videoWidth,videoHeight,Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(intBuffer)
            // 缩放并旋转bitmap
            val resultBitmap = Bitmap.createBitmap(bitmap,0,0,videoWidth,videoHeight,matrixOfScale,false)
            bitmapsTemp.add(resultBitmap)
            // The full-size frame is freed once the scaled copy exists.
            bitmap.recycle()
            tempTime+=timePerFrame
        }
        AVDecoder.decoderRelease(avDecoderId)

        bitmaps.postValue(bitmapsTemp)
    }

    fun clipVideo(path: String,startTimeMs:Long,endTimeMs:Long)= viewModelScope.launch(handler) {
        // 裁剪
        val videoOneDo = VideoOneDo2(context,path)
        // Converts milliseconds to microseconds.
        videoOneDo.setCutDuration(startTimeMs.times(1000),endTimeMs.times(1000))
        videoOneDo.setOnVideoOneDoErrorListener {
            // 出错时取消裁剪
            videoOneDo.cancel()
            cutCompleteLiveData.postValue("剪切错误..")
        }
        videoOneDo.setOnVideoOneDoProgressListener { _, percent ->
            progressLiveData.postValue(percent)
        }
        videoOneDo.setOnVideoOneDoCompletedListener { dstVideo ->
            val environmentCamera=
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.run{
                    File(this,"Camera").apply {
                        if (!isDirectory){
                            mkdir()
                        }
                    }
                }?:context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)

            // The copy overwrites any file with the same name, and any exception becomes a failure
            // result.
            val result=runCatching {
                val videoFile=File(dstVideo)
                val localVideoFile=File(environmentCamera,videoFile.name)
                videoFile.copyTo(localVideoFile,true)
                videoFile.delete()
            }
            if (result.isSuccess){
                // Keeps the text after the last '0', so "/storage/emulated/0/DCIM/Camera" shows as
                // "/DCIM/Camera".
                val path=environmentCamera?.path?.split('0')?.last()
                cutCompleteLiveData.postValue("保存成功，文件位置：\n$path")
            }else{
                cutCompleteLiveData.postValue("保存失败...")
            }
        }
        videoOneDo.start()
    }


}

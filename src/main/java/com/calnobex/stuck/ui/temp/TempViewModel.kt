/*
 * Builds a video template preview from a remote config and a set of picture paths, and saves a
 * finished video. makeVideo trims or repeats the pictures to fill the template's image slots,
 * fetches the audio and optional colour and mask files through the repository, then loads the AE
 * JSON composition asynchronously and writes the pictures into it. Results reach the UI only
 * through posted LiveData, and the composition result arrives later on the loader's callback.
 * saveVideo moves an exported file into a gallery folder and posts whether that worked.
 */
package com.calnobex.stuck.ui.temp

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.calnobex.stuck.entity.ResConfig
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.repository.OSSRepository
import com.lansosdk.LanSongAe.LSOAeDrawable
import com.lansosdk.LanSongAe.LSOLoadAeJsons
import com.lansosdk.LanSongAe.OnLSOAeJsonLoadedListener
import com.lansosdk.box.LSOAudioAsset
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TempViewModel(private val context: Context, private val ossRepository: OSSRepository) : BaseViewModel() {
    val configLiveData = MutableLiveData<ResConfig>()
    val tempLiveData = MutableLiveData<TempRes>()
    val saveVideo = MutableLiveData<Boolean>()
    /**
     * Runs under the inherited handler and posts whatever the repository returns for the key.
     */
    fun obtainConfig(configKey: String) = viewModelScope.launch(handler) {
        configLiveData.postValue(ossRepository.obtainConfig(configKey))
    }

    fun makeVideo(config: ResConfig, resInfo: ResInfo, picList: List<String>) =
        viewModelScope.launch(Dispatchers.IO) {
            // Slots per picture, for example 5 slots and 2 pictures give 2.5.
            val count = config.imageCount / picList.size.toFloat()
            val list = when {
                count < 1f -> {
                    picList.take(config.imageCount)
                }
                count == 1f -> {
                    picList
                }
                else -> {
                    // Repeat the pictures until every image slot can be filled
                    var temp = emptyList<String>()
                    // With count 2.5, toInt gives 2 and the range 0..3 adds four copies, so 8
                    // paths, then take keeps 5.
                    for (i in 0..count.toInt() + 1) {
                        temp = temp + picList
                    }
                    temp.take(config.imageCount)
                }
            }
            val temp = TempRes()
            // The audio path is fetched before the async load so the callback can attach it.
            val audioPath = ossRepository.obtainDataJson(resInfo.audio)
            // Colour and mask paths are set only when both names are present.
            if (resInfo.mvColor.isNotBlank() && resInfo.mvMark.isNotBlank()) {
                temp.mvColorPath1 = ossRepository.obtainDataJson(resInfo.mvColor)
                temp.mvMaskPath1 = ossRepository.obtainDataJson(resInfo.mvMark)
            }
            LSOLoadAeJsons.loadAsync(
                context,
                arrayOf(
                    ossRepository.obtainDataJson(resInfo.data)
                ), object : OnLSOAeJsonLoadedListener {
                    override fun onCompositionsLoaded(layerAes: Array<out LSOAeDrawable>?) {
                        // A null or empty result ends the load without posting anything.
                        if (layerAes.isNullOrEmpty()) return
                        layerAes.forEach { data ->
                            for (i in 0 until config.imageCount) {
                                // Every branch above leaves the list with exactly imageCount
                                // paths, so the slot keys run from image_0 to image_(imageCount -
                                // 1).
                                data.updateBitmap("image_$i", list[i])
                            }
                        }
                        // Every loaded drawable gets the pictures, but only the first is kept.
                        temp.drawable1 = layerAes[0]
                        temp.audioPath = audioPath
                        temp.audioAsset = LSOAudioAsset(audioPath)
                        tempLiveData.postValue(temp)
                    }
                })
        }

    fun saveVideo(path: String) = viewModelScope.launch(handler) {
        val result = kotlin.runCatching {
            val file = File(path)
            val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // Falls back to the app's own movies directory when the public DCIM directory is null.
            val dest = if (dcim != null) {
                val camera = File(dcim, "Camera")
                if (!camera.isDirectory) {
                    camera.mkdir()
                }
                camera
            } else {
                context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            }
            // An existing file with the same name is overwritten, and the source is deleted only
            // if the copy did not throw.
            file.copyTo(File(dest, file.name), true)
            file.delete()
        }
        // Any exception inside runCatching posts false instead of reaching the handler.
        saveVideo.postValue(result.isSuccess)
    }
}

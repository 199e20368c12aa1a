/*
 * Lists objects from an OSS bucket under each resource kind prefix, groups their keys into ResInfo
 * entries with presigned thumbnail and preview URLs, and keeps that list in memory. Config, data
 * and audio lookups first check for a file in a subfolder of the app's files directory and call
 * downloadFile only when it is missing. downloadFile names the saved file after the last segment
 * of the object key, which is the same name the lookups check, so a downloaded file is reused by
 * later calls. The OSS client is built lazily on first use from the endpoint.
 */
package com.calnobex.stuck.repository

import android.content.Context
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.ListObjectsRequest
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.google.gson.Gson
import com.calnobex.stuck.constant.*
import com.calnobex.stuck.entity.ResConfig
import com.calnobex.stuck.entity.ResInfo
import com.shineyie.android.oss.OssResManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader

class OSSRepository(
    private val appContext: Context,
    ossResManager: OssResManager,
) : Repository {

    private val config = "config"
    private val audio = "audio"
    private val video = "video"
    private val data = "data"

    private val bucketName = System.getProperty("stuck.oss.bucket", "")
    private val endPoint = System.getProperty("stuck.oss.endpoint", "https://oss-cn-shenzhen.aliyuncs.com")
    private val ossKeyID = ""
    private val ossSecret = ""

    /**
     * Each kind is used in turn as a listing prefix, so results come back grouped in this order.
     */
    private val kinds = arrayOf(VLOG, KADIAN, DAYNEW, DOUYIN, BEAUTIFUL)

    /**
     * Built on the first listing, download or URL request, not when the repository is constructed.
     */
    private val ossClient: OSSClient by lazy {
        ossResManager.createStsOssClient(endPoint)
    }

    /**
     * Null until obtainConfigList has run once; obtainAllResInfo returns it once it is set.
     */
    private var resInfoList: List<ResInfo>? = null

    fun obtainConfigList(): List<ResInfo> {
        val listObjectsRequest = ListObjectsRequest(bucketName)
        return kinds.flatMap { kind ->
            listObjectsRequest.prefix = kind
            // The request object is shared across kinds, so the marker left by the previous kind's
            // last page must be cleared.
            listObjectsRequest.marker = null
            // A listing comes in pages: each truncated one is continued from its next marker.
            val result = generateSequence(ossClient.listObjects(listObjectsRequest)) {
                if (it.isTruncated) ossClient.listObjects(listObjectsRequest.apply { marker = it.nextMarker }) else null
            }
            // Keys need a non-blank third path segment and are grouped by the second, e.g.
            // "k/item1/a.png" and "k/item1/b.mp4" form one ResInfo, while "k/item1/" is dropped.
            result.flatMap { it.objectSummaries }
                .map { it.key }
                .filter { !it.contains(".DS_Store") && it.split('/').size >= 3 && it.split('/')[2].isNotBlank() }
                .groupBy { it.split('/')[1] }
                .map {
                    val resInfo = ResInfo(kind, it.value)
                    // The URLs come from obtainUrlByKey and stop working after 3600 seconds, while
                    // the cached list keeps them.
                    resInfo.thumbnailUrl = obtainUrlByKey(resInfo.thumbnail)
                    resInfo.previewUrl = obtainUrlByKey(resInfo.preview)

                    resInfo
                }
        }.also { resInfoList = it }
    }


    /**
     * A listing runs only while the cache is null.
     */
    fun obtainAllResInfo() = resInfoList ?: obtainConfigList().also { resInfoList = it }


    /**
     * 获取配置文件
     */
    fun obtainConfig(configKey: String): ResConfig {
        val configDir = File(appContext.filesDir, config).apply {
            if (!exists()) {
                mkdir()
            }
        }
        // Only the last key segment is used, e.g. "x/y/c.json" maps to config/c.json, the same
        // path downloadFile writes to.
        val configFile = File(configDir, configKey.split('/').last())
        val gson = Gson()
        return if (!configFile.isFile) {
            val downloadFile = downloadFile(config, configKey)
            InputStreamReader(downloadFile.inputStream(), Charsets.UTF_8).use {
                gson.fromJson(it, ResConfig::class.java)
            }
        } else {
            InputStreamReader(configFile.inputStream(), Charsets.UTF_8).use {
                gson.fromJson(it, ResConfig::class.java)
            }
        }
    }

    fun obtainDataJson(dataJsonKey: String): String {
        val dataDir = File(appContext.filesDir, data).apply {
            if (!exists()) {
                mkdir()
            }
        }
        val dataFile = File(dataDir, dataJsonKey.split('/').last())
        // Returns a local file path, not the JSON text.
        return if (!dataFile.isFile) {
            val downloadFile = downloadFile(data, dataJsonKey)
            downloadFile.path
        } else {
            dataFile.path
        }

    }

    suspend fun obtainAudio(objectId: String): String {
        val dataDir = File(appContext.filesDir, audio).apply {
            if (!exists()) {
                mkdir()
            }
        }
        val dataFile = File(dataDir, "${objectId}")
        return if (!dataFile.isFile) {
            // The object key repeats the id, e.g. "abc" fetches "abc/abc", which is saved as
            // audio/abc and matches dataFile on later calls.
            downloadFile(audio, "${objectId}/${objectId}").path
        } else {
            dataFile.path
        }

    }

    /**
     * 下载文件
     * @param dir 文件夹
     */
    private fun downloadFile(dir: String, objectKey: String): File {
        val getObject = GetObjectRequest(bucketName, objectKey)
        getObject.setCRC64(OSSRequest.CRC64Config.NULL)
        // 获取oss里的文件对象
        val result = ossClient.getObject(getObject)

        File("${appContext.filesDir.path}/${dir}").mkdir()
        val saveFile =
            File("${appContext.filesDir.path}/${dir}/${objectKey.split('/').last()}").apply {
                if (!exists()) {
                    runCatching { createNewFile() }

                }
            }

        // If the copy fails, the partly written file is deleted before rethrowing, so the isFile
        // checks never treat it as a cached copy.
        runCatching {
            result.objectContent.use { input -> FileOutputStream(saveFile).use { input.copyTo(it) } }
        }.onFailure {
            saveFile.delete()
            throw it
        }
        return saveFile
    }

    @Throws(ClientException::class)
    private fun obtainUrlByKey(objectKey: String): String {
        // The third argument is the expiry in seconds, one hour.
        return ossClient.presignConstrainedObjectURL(bucketName, objectKey, 3600)
    }

}

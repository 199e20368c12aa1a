/*
 * Runs OSSRepository against a local OSS-compatible server that serves the stubs/bucket directory.
 * The endpoint and bucket are set as system properties before OssResManager is initialised. Tests
 * cover listing templates by kind, listing past one page, downloading config and data to local
 * files, and the error for a missing key. tearDown stops the server and clears both properties so
 * that no later test sees a leftover endpoint.
 */
package com.calnobex.stuck.repository

import android.app.Application
import com.alibaba.sdk.android.oss.ServiceException
import com.calnobex.stuck.constant.*
import com.shineyie.android.oss.OssResManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.OssServer
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OSSRepositoryTest {

    private val bucket = File("stubs/bucket/stuck-sample")
    private lateinit var server: OssServer
    private lateinit var repository: OSSRepository

    @Before
    fun setUp() {
        // Port 0 lets the server choose a free port, which port() reads back for the endpoint.
        server = OssServer.start(0, File("stubs/bucket"))
        System.setProperty("stuck.oss.endpoint", "http://127.0.0.1:${server.port()}")
        System.setProperty("stuck.oss.bucket", "stuck-sample")
        val context = RuntimeEnvironment.getApplication()
        OssResManager.init(context)
        repository = OSSRepository(context, OssResManager.getInstance())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("stuck.oss.endpoint")
        System.clearProperty("stuck.oss.bucket")
    }

    @Test
    fun listsTheKindsInOrderWithPresignedUrlsThatLoad() {
        val list = repository.obtainConfigList()

        // distinct keeps the order of first appearance, so this checks that the kinds first appear
        // in exactly this sequence.
        assertEquals(listOf(VLOG, KADIAN, DAYNEW, DOUYIN, BEAUTIFUL), list.map { it.kind }.distinct())
        // The second path segment is the template id: for example, the segments of the 302 config
        // path give 302 at index 1.
        assertEquals(listOf("301", "302"), list.filter { it.kind == DAYNEW }.map { it.config.split('/')[1] })
        val vlog = list.first()
        assertEquals("vlog制作/101/101_config.json", vlog.config)
        assertEquals("vlog制作/101/101_data.json", vlog.data)
        assertEquals("vlog制作/101/101.mp3", vlog.audio)
        // The preview URL must carry a signature, and reading both URLs proves the server accepts
        // it and returns the same bytes as the file in the bucket.
        assertTrue(vlog.previewUrl.contains("Signature="))
        assertArrayEquals(File(bucket, vlog.thumbnail).readBytes(), URL(vlog.thumbnailUrl).readBytes())
        assertArrayEquals(File(bucket, vlog.preview).readBytes(), URL(vlog.previewUrl).readBytes())
    }

    @Test
    fun aKindOfMoreThanOneListingPageIsListedWhole() {
        // 30 templates of five files: 150 keys, past a listing page's 100
        val buckets = File(RuntimeEnvironment.getApplication().cacheDir, "buckets")
        for (id in 1..30) for (file in listOf("$id.mp3", "${id}_config.json", "${id}_data.json", "${id}_preview.mp4", "${id}_thumbnail.png")) {
            File(buckets, "big/$VLOG/$id/$file").apply { parentFile!!.mkdirs() }.writeText("")
        }
        // A new server serves the generated directory under bucket big; a new repository is built
        // after the properties change so it lists from there.
        server.stop()
        server = OssServer.start(0, buckets)
        System.setProperty("stuck.oss.endpoint", "http://127.0.0.1:${server.port()}")
        System.setProperty("stuck.oss.bucket", "big")
        val list = OSSRepository(RuntimeEnvironment.getApplication(), OssResManager.getInstance()).obtainConfigList()
        // Ids compare as strings, so the expected order is 1, 10, 11 through 19, 2, 20 and on; all
        // 30 must appear with none lost at the page boundary.
        assertEquals((1..30).map { "$it" }.sorted(), list.map { it.config.split('/')[1] })
    }

    @Test
    fun downloadsConfigAndDataThenReadsTheConfigFromItsLocalCopy() {
        val config = repository.obtainConfig("每日上新/302/302_config.json")
        assertEquals("夏日清新", config.title)
        assertEquals(3, config.imageCount)
        assertEquals("302", config.id)

        // obtainDataJson returns a local file path whose bytes must match the bucket's copy
        // exactly.
        val dataPath = repository.obtainDataJson("每日上新/302/302_data.json")
        assertArrayEquals(File(bucket, "每日上新/302/302_data.json").readBytes(), File(dataPath).readBytes())

        // With the server stopped, the second obtainConfig can only succeed from the local copy,
        // and it must equal the first result.
        server.stop()
        assertEquals(config, repository.obtainConfig("每日上新/302/302_config.json"))
    }

    @Test
    fun aMissingKeyThrowsAndLeavesNoFile() {
        val error = assertThrows(ServiceException::class.java) {
            repository.obtainDataJson("每日上新/999/999_data.json")
        }

        assertEquals(404, error.statusCode)
        assertEquals("NoSuchKey", error.errorCode)
        val context = RuntimeEnvironment.getApplication()
        // The failed download must leave no partial data file under filesDir.
        assertFalse(File(context.filesDir, "data/999_data.json").exists())
    }
}

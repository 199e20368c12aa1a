/*
 * Checks two behaviours of the bundled SDK sources under Robolectric. The first is how a video
 * option derives its cut end. The second is that loading an AE template from a path leaves no
 * descriptor open on the file.
 */
package com.lansosdk.box

import android.app.Application
import com.lansosdk.LanSongAe.LSOLoadAeJsons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkSourcesTest {

    @Test
    fun cutEndsAtStartPlusDuration() {
        val option = LSOVideoOption(File("stubs/bucket/stuck-sample/vlog制作/101/101_preview.mp4").absolutePath)
        // Start 400 000 µs plus duration 300 000 µs gives an end of 700 000 µs.
        option.setCutDurationUs(400_000, 300_000)
        assertEquals(400_000L, option.cutStartUs)
        assertEquals(700_000L, option.cutEndUs)
    }

    @Test
    fun loadSyncFromPathClosesTheFile() {
        val json = File.createTempFile("template", ".json")
        // A minimal 8 × 8 template with no assets, enough for loadSync to build a drawable.
        json.writeText("""{"w":8,"h":8,"fr":25,"ip":0,"op":10,"assets":[]}""")
        assertEquals(8, LSOLoadAeJsons.loadSync(json.path).aeDrawable.width)
        // no descriptor of this process still points at the template file
        val open = File("/proc/self/fd").listFiles()!!.mapNotNull { runCatching { Files.readSymbolicLink(it.toPath()).toString() }.getOrNull() }
        assertFalse(open.contains(json.canonicalPath))
        json.delete()
    }
}

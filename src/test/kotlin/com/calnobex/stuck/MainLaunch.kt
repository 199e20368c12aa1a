package com.calnobex.stuck

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import io.paperdb.Paper
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.OssServer
import java.io.File

/**
 * Starts MainActivity with its navigation, as StartActivity does; the bucket endpoint is a closed
 * loopback port unless one is given, so the home list fails fast and nothing leaves the machine.
 * Paper's book outlives a test's application, so it is emptied first and then holds only the given
 * entries.
 */
object MainLaunch {
    fun start(vararg stored: Pair<String, Any>, endpoint: String = "http://127.0.0.1:9"): MainActivity {
        System.setProperty("stuck.oss.endpoint", endpoint)
        Paper.book().destroy()
        for ((key, value) in stored) Paper.book().write(key, value)
        return launch()
    }

    private var controller: ActivityController<MainActivity>? = null

    // a later start of the app: the book stays as the earlier one left it
    fun launch(): MainActivity {
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get().also { idle() }
    }

    // the last started activity made again from its saved state, as on a turn of the device
    fun recreate(): MainActivity = controller!!.recreate().get().also { idle() }

    // after each test: the screens close (their players released), the next test's application
    // starts Koin again, and its players look up the host's video decoders again (the player keeps
    // what it found across tests)
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        controller = null
        stopKoin()
        MediaCodecUtil.clearDecoderInfoCache()
        System.clearProperty("stuck.oss.endpoint")
        System.clearProperty("stuck.oss.bucket")
    }

    // the OSS stand-in over the sample bucket; start(endpoint = ...) points the app at it
    fun bucket(): OssServer =
        OssServer.start(0, File("stubs/bucket")).also { System.setProperty("stuck.oss.bucket", "stuck-sample") }

    fun endpoint(server: OssServer) = "http://127.0.0.1:${server.port()}"

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun nav(activity: MainActivity): NavController = activity.findNavController(R.id.nav_host_fragment)

    fun current(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!
}

package com.calnobex.stuck

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.recycler.RecyclerAdapter
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.OssServer
import stubserver.UserServer
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn test -Dtest=AppStart`, left out of the plain test run): starts the
 * object-storage and sign-in stand-ins on loopback, points the app's settings at them, launches
 * StartActivity as the manifest declares it, waits for the home screen's templates, prints what the
 * screen shows and writes a PNG of it (stuck.screenshot, default target/screen.png).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val oss = OssServer.start(0, File("stubs/bucket"))
        val user = UserServer.start(0, "stubs/userserver/pay.json")
        System.setProperty("stuck.oss.endpoint", "http://127.0.0.1:${oss.port()}")
        System.setProperty("stuck.oss.bucket", "stuck-sample")
        System.setProperty("stuck.user.baseUrl", "http://127.0.0.1:${user.port()}/")
        try {
            val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val main = Robolectric.buildActivity(
                MainActivity::class.java, shadowOf(start).nextStartedActivity
            ).setup().get()
            val root = main.window.decorView
            val shown = waitFor(30) {
                val tabs = root.findViewById<TabLayout>(R.id.kindsTabLayout)
                val hot = root.findViewById<RecyclerView>(R.id.hotRecyclerView)
                tabs != null && tabs.tabCount > 0 && (hot?.adapter?.itemCount ?: 0) > 0
            }
            waitFor(2) { false } // lets the thumbnails load
            println("== Screen (${main.javaClass.simpleName})")
            texts(root).forEach { println("  $it") }
            val hot = root.findViewById<RecyclerView>(R.id.hotRecyclerView).adapter as RecyclerAdapter<*>
            println("== Hot list templates: " + hot.dataList.joinToString { (it as ResInfo).config })
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                println("== Dialog over it")
                texts(dialog.window!!.decorView).forEach { println("  $it") }
            }
            val png = File(System.getProperty("stuck.screenshot", "target/screen.png")).absoluteFile
            png.parentFile.mkdirs()
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // a cross-fade starts at its first draw: draw again once it has run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            root.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== Screenshot: ${png.absolutePath}")
            assertTrue("home screen did not show the sample templates", shown)
        } finally {
            oss.stop()
            user.stop()
        }
    }

    private fun waitFor(seconds: Int, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            // the looper's clock follows real time, so delayed work and animations run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(100)
        }
        return false
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

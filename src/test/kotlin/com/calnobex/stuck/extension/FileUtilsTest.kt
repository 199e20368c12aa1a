/*
 * Covers the home screen's shooting button through to navigation, plus FileUtils' handling of a
 * file URI. capture clicks the button, feeds back a result for the intent that the click started,
 * and idles so the screen can react. For a content URI, MediaProvider is registered under the
 * media authority so that the path lookup finds CAPTURED. The storage permissions are granted in
 * startHome before every test.
 */
package com.calnobex.stuck.extension

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import com.calnobex.stuck.MainActivity
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {

    @After
    fun tearDown() = MainLaunch.stop()

    // the media store's answer for one captured video
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        // Ignores the URI, projection, selection and sort: every query gets one row whose only
        // DATA column holds CAPTURED.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(CAPTURED)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private lateinit var activity: MainActivity

    @Before
    fun startHome() {
        activity = MainLaunch.start("start_flag" to false)
        shadowOf(activity.application).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private fun capture(resultCode: Int, data: Intent?) {
        activity.findViewById<ImageView>(R.id.shootingButton).performClick()
        // The result is matched to the intent the click started, so it reaches the request the
        // button made; the idle then lets the screen handle it.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, resultCode, data)
        MainLaunch.idle()
    }

    @Test
    fun capturedVideoOpensTheEffectsScreenWithItsPath() {
        // Registered before the capture, because the result URI's authority is media and the
        // lookup happens while the result is handled.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        capture(Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/video/media/7")))
        val nav = MainLaunch.nav(activity)
        assertEquals(R.id.douyinFragment, nav.currentDestination!!.id)
        // The path arrives as a one-element string list under video_paths.
        assertEquals(listOf(CAPTURED), nav.currentBackStackEntry!!.arguments!!.getStringArrayList("video_paths"))
    }

    @Test
    fun cancelledCaptureStaysHome() {
        capture(Activity.RESULT_CANCELED, null)
        // A cancelled result with null data leaves navigation on home.
        assertEquals(R.id.homeFragment, MainLaunch.nav(activity).currentDestination!!.id)
    }

    @Test
    fun fileUriGivesItsPath() {
        val file = File("/storage/emulated/0/Movies/a.mp4")
        // No provider is registered in this test, so the path must come from the file URI itself.
        assertEquals(file.path, FileUtils.getFilePathByUri(RuntimeEnvironment.getApplication(), Uri.fromFile(file)))
    }

    companion object {
        const val CAPTURED = "/storage/emulated/0/DCIM/Camera/VID_1.mp4"
    }
}

package com.calnobex.stuck

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.sub.entity.UserInfo
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

// Paper entries of a signed-in member
val member = arrayOf("token" to "token-1", "user_info" to UserInfo("13800000000", true))

// a view of the screen now shown
fun <V : View> MainActivity.find(id: Int): V = MainLaunch.current(this).requireView().findViewById(id)

fun MainActivity.at(destination: Int) = awaitValue { MainLaunch.nav(this).currentDestination?.id?.takeIf { it == destination } }

// the list's item at position, scrolled to and laid out
fun item(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    return awaitValue { list.findViewHolderForAdapterPosition(position) }.itemView
}

// a second of the app's time and work (the players go on), when nothing is awaited
fun settle() = repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }

// the next toast (the earlier ones are forgotten)
fun toast(): String = awaitValue { ShadowToast.getTextOfLatestToast() }.also { ShadowToast.reset() }

// a text of the dialog the screen now shown has open, once it is shown
fun MainActivity.dialogText(id: Int): TextView = awaitValue {
    MainLaunch.current(this).childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.view
}.findViewById(id)

// the home screen's button for a video job, its picker answered with a copy of the sample MP4 or
// of source (the rating and the storage permissions granted)
fun MainActivity.pickVideo(button: Int, source: File = File("stubs/bucket/stuck-sample/vlog制作/101/101_preview.mp4")) {
    val video = File(filesDir, "sample.mp4")
    source.copyTo(video, true)
    shadowOf(application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    findViewById<View>(button).performClick()
    val picker = shadowOf(this).nextStartedActivityForResult
    shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
    MainLaunch.idle()
}

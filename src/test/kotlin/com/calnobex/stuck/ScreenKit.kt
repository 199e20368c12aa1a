package com.calnobex.stuck

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaCodecInfo.CodecProfileLevel.AVCLevel51
import android.media.MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.sub.entity.UserInfo
import com.lansosdk.box.VideoLayer
import org.mp4parser.muxer.builder.DefaultMp4Builder
import org.mp4parser.muxer.container.mp4.MovieCreator
import org.mp4parser.support.Matrix
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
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

// the dialog the screen now shown has open, if any
fun MainActivity.openDialog(): DialogFragment? =
    MainLaunch.current(this).childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()

// a text of that dialog, once it is shown
fun MainActivity.dialogText(id: Int): TextView = awaitValue { openDialog()?.view }.findViewById(id)

// back pressed on that dialog: it closes, if it can be closed
fun MainActivity.closeDialog() {
    openDialog()!!.requireDialog().onBackPressed()
    awaitValue { takeIf { openDialog() == null } }
}

// a video decoder for the players (the host has none), passing the samples through, so that they
// learn the video's format
fun addVideoDecoder() {
    val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1920))
        .setProfileLevels(arrayOf(CodecProfileLevel().apply { profile = AVCProfileHigh; level = AVCLevel51 }))
        .setColorFormats(intArrayOf()).build()
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.decoder").setCapabilities(capabilities).build())
    ShadowMediaCodec.addDecoder("avc.decoder", ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20) { input, output -> output.put(input) })
}

// the video layer a filters or effects screen put on its pad, once its player is ready
fun Fragment.videoLayer(): VideoLayer = awaitValue {
    javaClass.getDeclaredField("videoLayer").apply { isAccessible = true }.get(this) as VideoLayer?
}

// a copy of the sample MP4 whose video is turned by 270 degrees, as a phone records it upright
fun turnedSample(dir: File): File = File(dir, "turned.mp4").also { file ->
    val movie = MovieCreator.build("stubs/bucket/stuck-sample/vlog制作/101/101_preview.mp4")
    movie.tracks.forEach { it.trackMetaData.matrix = Matrix.ROTATE_270 }
    file.outputStream().use { DefaultMp4Builder().build(movie).writeContainer(it.channel) }
}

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

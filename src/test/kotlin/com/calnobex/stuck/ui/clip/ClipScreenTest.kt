package com.calnobex.stuck.ui.clip

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.calnobex.stuck.at
import com.calnobex.stuck.dialogText
import com.calnobex.stuck.find
import com.calnobex.stuck.item
import com.calnobex.stuck.member
import com.calnobex.stuck.pickVideo
import com.calnobex.stuck.settle
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.toast
import com.calnobex.stuck.ui.clip.widget.ThumbnailView
import com.lansosdk.videoeditor.LanSoEditor
import com.lansosdk.videoeditor.MediaInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// real bitmaps: the thumbnails are the video's decoded frames
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClipScreenTest {

    @After
    fun tearDown() {
        LanSoEditor.setLicensedForTest(false)
        MainLaunch.stop()
    }

    @Test
    fun thumbnailsShowAndOnlyAMovedRangeIsSaved() {
        LanSoEditor.setLicensedForTest(true)
        val main = MainLaunch.start("start_flag" to false, "comment" to true, *member)
        main.pickVideo(R.id.clipTextView)
        main.at(R.id.clipFragment)
        val thumbnails = main.find<RecyclerView>(R.id.bitmapRecyclerView)
        assertEquals(10, awaitValue { thumbnails.adapter?.itemCount })
        assertEquals("0:1", main.find<TextView>(R.id.endTextView).text)
        // the sample's frames (colour bars, red at the left; a clock and bars move): in colour, not all alike
        val frames = (0 until 10).map { ((item(thumbnails, it) as ImageView).drawable as BitmapDrawable).bitmap }
        assertEquals(Color.RED, frames[0].getPixel(20, frames[0].height / 2))
        assertFalse(frames.first().sameAs(frames.last()))

        val save = main.find<View>(R.id.saveVideoText)
        save.performClick()
        assertEquals("未截取视频...", toast())

        // the end border dragged to the middle of the trim bar
        val bar = main.find<ThumbnailView>(R.id.thumbnailView)
        fun drag(from: Float, to: Float) {
            val time = SystemClock.uptimeMillis()
            for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
                bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, bar.height / 2f, 0))
            }
        }
        drag(bar.width - 1f, bar.width / 2f)
        assertEquals("0:0", main.find<TextView>(R.id.endTextView).text)
        // the start border seeks the player; its ready state loads nothing again, and the range stands
        val strip = thumbnails.adapter
        drag(1f, bar.width / 4f)
        settle()
        assertSame(strip, thumbnails.adapter)
        assertEquals("0:0", main.find<TextView>(R.id.endTextView).text)
        save.performClick()
        val done = main.dialogText(R.id.completeTextView)
        awaitValue { done.text.takeIf { it.startsWith("保存成功，文件位置：") } }
        // the saved clip runs from the sample's one sync frame (at 0) to the end border: about half the one-second sample
        val saved = MediaInfo(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles()!!.single().path)
        assertTrue(saved.prepare() && saved.vDuration in 0.4f..0.7f)
    }
}

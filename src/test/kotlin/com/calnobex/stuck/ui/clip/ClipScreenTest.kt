package com.calnobex.stuck.ui.clip

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.calnobex.stuck.at
import com.calnobex.stuck.dialogText
import com.calnobex.stuck.find
import com.calnobex.stuck.member
import com.calnobex.stuck.pickVideo
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.toast
import com.calnobex.stuck.ui.clip.widget.ThumbnailView
import com.lansosdk.videoeditor.LanSoEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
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

        val save = main.find<View>(R.id.saveVideoText)
        save.performClick()
        assertEquals("未截取视频...", toast())

        // the end border dragged to the middle of the trim bar
        val bar = main.find<ThumbnailView>(R.id.thumbnailView)
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to bar.width - 1f, MotionEvent.ACTION_MOVE to bar.width / 2f, MotionEvent.ACTION_UP to bar.width / 2f)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, bar.height / 2f, 0))
        }
        assertEquals("0:0", main.find<TextView>(R.id.endTextView).text)
        save.performClick()
        val done = main.dialogText(R.id.completeTextView)
        awaitValue { done.text.takeIf { it.startsWith("保存成功，文件位置：") } }
    }
}

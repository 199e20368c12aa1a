/*
 * Drives a ThumbnailView trim bar with synthetic touches and checks the start and end times it
 * reports through its border listener. Each test drags with one down, move and up event. It
 * collects every reported range and counts drag-state changes. It then checks where the borders
 * land, and that a touch away from them reports nothing.
 */
package com.calnobex.stuck.ui.clip.widget

import android.app.Application
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// a plain Application: the view needs no Koin
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThumbnailViewTest {

    /**
     * Every range the listener reports, in order, as start and end milliseconds. The tests read
     * the last one as the current borders.
     */
    private val ranges = mutableListOf<Pair<Long, Long>>()
    /**
     * The first test expects one call for each drag that grabbed a border.
     */
    private var drags = 0

    // a 1000 px trim bar over a 10 s video, as ClipFragment sets it up
    private val view = ThumbnailView(RuntimeEnvironment.getApplication()).apply {
        layout(0, 0, 1000, 80)
        setDuration(10_000)
        setOnScrollBorderListener(object : ThumbnailView.OnScrollBorderListener {
            override fun OnScrollBorder(start: Long, end: Long) {
                ranges += start to end
            }

            override fun onScrollStateChange() {
                drags++
            }
        })
    }

    /**
     * Sends a down at from, a single move straight to to, and an up there, all at y 40 on the 80
     * px bar.
     */
    private fun drag(from: Float, to: Float) {
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 40f, 0))
        }
    }

    @Test
    fun draggedBordersReportARangeInsideTheDuration() {
        drag(2f, 300f)
        // The start border is dragged to 300 px on a 1000 px bar over 10 000 ms: 300 / 1000 × 10
        // 000 = 3000 ms, within 1 ms.
        assertEquals(3000.0, ranges.last().first.toDouble(), 1.0)
        assertEquals(10_000L, ranges.last().second)

        // the end border pulled past the start one stops just after it
        drag(998f, 0f)
        assertEquals(2, drags)
        // The start sits near 3000 ms, so the end lands a little after it instead of at 0.
        assertTrue(ranges.last().second in 3001L..4000L)
        // Every reported range keeps 0 ≤ start < end ≤ 10 000 ms.
        assertTrue(ranges.all { (start, end) -> start in 0 until end && end <= 10_000 })
    }

    @Test
    fun touchAwayFromTheBordersMovesNothing() {
        drag(600f, 700f)
        assertTrue(ranges.isEmpty())
        assertEquals(0, drags)
    }
}

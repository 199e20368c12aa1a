/*
 * Exercises the filters screen reached from home's filters entry. The first test checks that each
 * list item shows its filter's name and a drawn preview. It also checks that index 0 saves
 * nothing, that index 1 saves while signed out, and that index 3 sends a signed-out user to
 * sign-in. Last, it checks that coming back leaves the list at the same count. The second test
 * feeds a turned sample and checks that the pad and the video layer both take its shown size.
 */
package com.calnobex.stuck.ui.filters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.calnobex.stuck.addVideoDecoder
import com.calnobex.stuck.at
import com.calnobex.stuck.dialogText
import com.calnobex.stuck.find
import com.calnobex.stuck.item
import com.calnobex.stuck.pickVideo
import com.calnobex.stuck.settle
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.turnedSample
import com.calnobex.stuck.videoLayer
import com.lansosdk.videoeditor.LanSoEditor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// real bitmaps: the previews are drawn through the filters pixel by pixel
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FiltersScreenTest {

    @After
    fun tearDown() {
        // Licence off and activity stopped after each test, so state does not leak into the next.
        LanSoEditor.setLicensedForTest(false)
        MainLaunch.stop()
    }

    @Test
    fun previewsShowAndSavingFollowsTheFilterIndex() {
        LanSoEditor.setLicensedForTest(true)
        // signed out
        val main = MainLaunch.start("start_flag" to false, "comment" to true)
        main.pickVideo(R.id.filtersTextView)
        main.at(R.id.filtersFragment)
        val screen = MainLaunch.current(main) as FiltersFragment
        // The expected names and count come from the view model's own filter list, so the test
        // follows its order and size.
        val filters = screen.model.filters
        val list = main.find<RecyclerView>(R.id.filterRecyclerView)
        // Waits until the list has loaded at least one item, then expects one item per filter.
        assertEquals(filters.size, awaitValue { list.adapter?.itemCount?.takeIf { it > 0 } })
        for ((position, filter) in filters.withIndex()) {
            val view = item(list, position)
            assertEquals(filter.filterName, view.findViewById<TextView>(R.id.filterNameText).text)
            // Each preview has a drawable, so its bitmap was produced.
            assertNotNull(view.findViewById<ImageView>(R.id.filterImageView).drawable)
        }

        // the original (index 0) saves nothing
        val save = main.find<View>(R.id.saveFilterButton)
        save.performClick()
        // Lets the main looper run so that any dialog the click would add is attached before the
        // check.
        MainLaunch.idle()
        // No child fragment was added, so no progress dialog was shown.
        assertTrue(screen.childFragmentManager.fragments.isEmpty())

        // the first real filter saves without the member check
        item(list, 1).performClick()
        // Clicking an item also updates the current filter label.
        assertEquals(filters[1].filterName, main.find<TextView>(R.id.currentFilterName).text)
        save.performClick()
        val done = main.dialogText(R.id.completeTextView)
        awaitValue { done.text.takeIf { it.startsWith("保存成功，文件位置") } }

        // a later filter asks a signed-out user to sign in
        item(list, 3).performClick()
        assertEquals(filters[3].filterName, main.find<TextView>(R.id.currentFilterName).text)
        save.performClick()
        main.at(R.id.loginFragment)

        // back from the gate: the screen as it was, its list once
        settle()
        main.onBackPressed()
        main.at(R.id.filtersFragment)
        settle()
        // The count equals filters.size rather than a multiple of it, so the list was not filled
        // again on return.
        assertEquals(filters.size, main.find<RecyclerView>(R.id.filterRecyclerView).adapter!!.itemCount)
    }

    @Test
    fun aTurnedVideoGetsThePadAndLayerOfItsShownSize() {
        LanSoEditor.setLicensedForTest(true)
        addVideoDecoder()
        val main = MainLaunch.start("start_flag" to false, "comment" to true)
        main.pickVideo(R.id.filtersTextView, turnedSample(main.cacheDir))
        main.at(R.id.filtersFragment)
        val layer = MainLaunch.current(main).videoLayer()
        // The turned sample shows 320 wide by 180 high, and the layer's scale is set to the same
        // pair.
        assertEquals(320f to 180f, layer.padWidth to layer.padHeight)
        assertEquals(320f to 180f, layer.scaleX to layer.scaleY)
    }
}

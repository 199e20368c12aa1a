/*
 * Opens the mine screen from a started app and lays its list out by hand so that view holders
 * exist. It checks the item count, then clicks the fifth entry. The click must navigate to the
 * about screen, whose version text is then read.
 */
package com.calnobex.stuck.recycler

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecyclerAdapterTest {

    @After
    fun tearDown() = MainLaunch.stop()

    @Test
    fun mineListBindsItsEntriesAndAClickOpensAbout() {
        val activity = MainLaunch.start("start_flag" to false)
        MainLaunch.nav(activity).navigate(R.id.mineFragment)
        MainLaunch.idle()
        val list = MainLaunch.current(activity).requireView().findViewById<RecyclerView>(R.id.filterRecyclerView)
        // Without a measure and layout pass the list creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // without the pay switch the first entry is left out
        assertEquals(6, list.adapter!!.itemCount)
        val about = list.findViewHolderForAdapterPosition(4)!!.itemView as TextView
        assertEquals("关于我们", about.text.toString())

        about.performClick()
        MainLaunch.idle()
        // The click on the entry is what navigates; the idle lets that navigation finish before
        // the destination is read.
        assertEquals(R.id.aboutFragment, MainLaunch.nav(activity).currentDestination!!.id)
        val version = MainLaunch.current(activity).requireView().findViewById<TextView>(R.id.versionText)
        assertEquals("版本 1.2", version.text.toString())
    }
}

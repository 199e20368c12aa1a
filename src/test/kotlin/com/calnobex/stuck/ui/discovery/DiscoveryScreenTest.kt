/*
 * Walks from home into the discovery screen and through the collection flow, against a local
 * bucket server that MainLaunch starts. Collecting toggles the template's config path in the Paper
 * "collection" list, and toggles the icon between two drawables. The test then checks that the
 * player pauses behind the template screen and resumes on return. It also checks that the
 * collected template shows on the collect screen reached from the mine menu, opens the template
 * screen, and clears. All steps run in one test, so each depends on the state the one before left.
 */
package com.calnobex.stuck.ui.discovery

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.calnobex.stuck.at
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.find
import com.calnobex.stuck.item
import com.calnobex.stuck.sub.awaitValue
import com.google.android.exoplayer2.Player
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiscoveryScreenTest {

    /**
     * A local server for the sample bucket, made for each test instance and stopped in tearDown.
     * Its endpoint is handed to MainLaunch.start.
     */
    private val oss = MainLaunch.bucket()

    @After
    fun tearDown() {
        MainLaunch.stop()
        oss.stop()
    }

    /**
     * Reads the stored collection, with an empty list as default, and maps each entry to its
     * config path so the asserts compare plain strings.
     */
    private fun collected() = Paper.book().read("collection", arrayListOf<ResInfo>())!!.map { it.config }

    @Test
    fun collectingFromDiscoveryFillsTheCollectionThatOpensAndClears() {
        val main = MainLaunch.start("start_flag" to false, endpoint = MainLaunch.endpoint(oss))
        val discover = main.find<TextView>(R.id.discoveryTextView)
        // Waits until the discovery entry is visible before clicking it.
        awaitValue { discover.takeIf { it.visibility == View.VISIBLE } }.performClick()
        main.at(R.id.discoveryFragment)
        // Waiting for a positive count covers the asynchronous load; the sample bucket lists seven
        // templates.
        assertEquals(7, awaitValue { main.find<ViewPager2>(R.id.viewPager).adapter?.itemCount?.takeIf { it > 0 } })
        val title = awaitValue { main.findViewById<TextView>(R.id.tempTitleTextView)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("旅行vlog", title.text)

        val collect = main.findViewById<ImageView>(R.id.collectImageView)
        // Robolectric records the resource id the current drawable was created from, which tells
        // the two collect icons apart.
        fun icon() = shadowOf(collect.drawable).createdFromResId
        assertEquals(R.drawable.icon_collection_01, icon())
        collect.performClick()
        // One click adds the first template's config path, and the next removes it, so collecting
        // toggles.
        assertEquals(listOf("vlog制作/101/101_config.json"), collected())
        assertEquals(R.drawable.icon_collection_02, icon())
        collect.performClick()
        assertEquals(emptyList<String>(), collected())
        assertEquals(R.drawable.icon_collection_01, icon())
        // A third click leaves the template collected for the collect screen checks below.
        collect.performClick()

        // the second page's make, then back: the screen opens on the first page again
        main.find<ViewPager2>(R.id.viewPager).currentItem = 1
        // Waits for the title to change to the second page's.
        awaitValue { title.takeIf { it.text != "旅行vlog" && it.text.isNotEmpty() } }
        val discovery = MainLaunch.current(main)
        // The player sits behind a lazy delegate, so it is read by reflection from the
        // player$delegate field and unwrapped through value.
        val player = (discovery.javaClass.getDeclaredField("player\$delegate").apply { isAccessible = true }.get(discovery) as Lazy<*>).value as Player
        main.findViewById<ImageView>(R.id.makeImageView).performClick()
        main.at(R.id.tempFragment)
        // the video does not play on behind the template screen, and plays again on return
        assertFalse(player.playWhenReady)
        main.onBackPressed()
        main.at(R.id.discoveryFragment)
        // Back on discovery, the title is the first page's again.
        awaitValue { main.findViewById<TextView>(R.id.tempTitleTextView)?.takeIf { it.text == "旅行vlog" } }
        assertTrue(player.playWhenReady)

        MainLaunch.nav(main).navigateUp()
        main.at(R.id.homeFragment)
        main.find<ImageButton>(R.id.settingImButton).performClick()
        main.at(R.id.mineFragment)
        // Position 0 of the mine menu opens the collect screen in this setup.
        item(main.find(R.id.filterRecyclerView), 0).performClick()
        main.at(R.id.collectFragment)
        val list = main.find<RecyclerView>(R.id.recyclerView)
        assertEquals(1, list.adapter!!.itemCount)
        // The hint is hidden while the list has items and shown once it is empty, as the checks
        // after clearing confirm.
        assertEquals(View.GONE, main.find<View>(R.id.hitTextView).visibility)
        item(list, 0).performClick()
        main.at(R.id.tempFragment)
        // The template screen receives the collected ResInfo as its temp argument.
        assertEquals("vlog制作/101/101_config.json",
            MainLaunch.nav(main).currentBackStackEntry!!.arguments!!.getParcelable<ResInfo>("temp")!!.config)

        MainLaunch.nav(main).popBackStack()
        main.at(R.id.collectFragment)
        // One click empties the adapter, shows the hint and clears the stored collection.
        main.find<View>(R.id.clearFlaButton).performClick()
        assertEquals(0, main.find<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.find<View>(R.id.hitTextView).visibility)
        assertEquals(emptyList<String>(), collected())
    }
}

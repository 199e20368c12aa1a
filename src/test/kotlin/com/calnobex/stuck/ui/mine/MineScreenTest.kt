/*
 * Checks the mine screen's menu, opened from home's setting button, with the pay switch on or off.
 * With the switch on, the menu has a sign-in entry at position 0, so the other positions sit one
 * further down than in the switch-off menu. The helper open clicks a position, checks where it
 * lands, then pops back. Other tests cover the cache-clearing dialog, the rate entry with no app
 * store, and the dialog surviving recreation.
 */
package com.calnobex.stuck.ui.mine

import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.MainActivity
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.calnobex.stuck.at
import com.calnobex.stuck.dialogText
import com.calnobex.stuck.find
import com.calnobex.stuck.item
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.toast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineScreenTest {

    @After
    fun tearDown() = MainLaunch.stop()

    /**
     * Starts past the policy with the given pay_switch value and opens the mine screen.
     */
    private fun openMine(paySwitch: Boolean): MainActivity {
        val main = MainLaunch.start("start_flag" to false, "pay_switch" to paySwitch)
        main.find<ImageButton>(R.id.settingImButton).performClick()
        main.at(R.id.mineFragment)
        return main
    }

    /**
     * Ends back on the mine screen, so calls can be chained from the same menu.
     */
    private fun MainActivity.open(position: Int, destination: Int) {
        item(find(R.id.filterRecyclerView), position).performClick()
        at(destination)
        MainLaunch.nav(this).popBackStack()
        at(R.id.mineFragment)
    }

    @Test
    fun withThePaySwitchEveryEntryReachesItsPage() {
        val main = openMine(paySwitch = true)
        main.open(0, R.id.loginFragment)
        main.open(1, R.id.collectFragment)
        main.open(2, R.id.opinionFragment)
        main.open(5, R.id.aboutFragment)
        main.open(6, R.id.privacyFragment)

        // With the switch on, position 4 clears the cache. The dialog's message changes once
        // clearing ends.
        item(main.find(R.id.filterRecyclerView), 4).performClick()
        val message = main.dialogText(R.id.messageTextView)
        assertEquals("清理缓存中...", message.text)
        awaitValue { message.text.takeIf { it == "清理完成~" } }
    }

    @Test
    fun rateWithoutAnAppStoreSaysSo() {
        val main = openMine(paySwitch = false)
        // checkActivities(true) makes Robolectric throw for intents no activity resolves, so the
        // rate click finds no store.
        shadowOf(main.application).checkActivities(true)
        // Position 2 is the rate entry when the switch is off.
        item(main.find(R.id.filterRecyclerView), 2).performClick()
        assertEquals("未找到应用市场~", toast())
    }

    @Test
    fun withoutThePaySwitchTheMemberEntryIsLeftOut() {
        val main = openMine(paySwitch = false)
        val menu = main.find<RecyclerView>(R.id.filterRecyclerView)
        // Six entries without the member one; the switch-on test reaches position 6, so that menu
        // has seven.
        assertEquals(6, menu.adapter!!.itemCount)
        assertEquals("我的收藏", (item(menu, 0) as TextView).text)
        main.open(0, R.id.collectFragment)
    }

    // turned while the cache clears: the dialog is made again with its message, and can be closed
    @Test
    fun aDialogTurnedWhileTheCacheClearsCanBeClosed() {
        val main = openMine(paySwitch = false)
        // Position 3 clears the cache when the switch is off.
        item(main.find(R.id.filterRecyclerView), 3).performClick()
        main.dialogText(R.id.messageTextView)
        val again = MainLaunch.recreate()
        assertEquals("清理缓存中...", again.dialogText(R.id.messageTextView).text)
        // Exactly one dialog fragment is attached after recreation, and it is cancelable.
        assertTrue(MainLaunch.current(again).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().isCancelable)
    }
}

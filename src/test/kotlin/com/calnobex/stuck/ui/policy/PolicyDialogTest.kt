/*
 * Tests the privacy policy dialog shown at first start. Agreeing stores false under start_flag in
 * Paper, which keeps the dialog away on the next launch. Disagreeing finishes the activity and
 * leaves the flag unset. With an active promotion from a local user server, the dialog waits until
 * the promotion is closed. Coming back from the policy link shows the dialog again.
 */
package com.calnobex.stuck.ui.policy

import android.widget.TextView
import com.calnobex.stuck.MainActivity
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.calnobex.stuck.at
import com.calnobex.stuck.sub.awaitValue
import com.calnobex.stuck.sub.startUserServer
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PolicyDialogTest {

    @After
    fun tearDown() = MainLaunch.stop()

    /**
     * The dialog is a child fragment of the current screen; the result is null when none is
     * attached.
     */
    private fun policyDialog(activity: MainActivity) =
        MainLaunch.current(activity).childFragmentManager.fragments.filterIsInstance<PolicyDialog>().singleOrNull()

    /**
     * Clicks a view inside the dialog, then lets the main looper run the effects of the click.
     */
    private fun click(activity: MainActivity, id: Int) {
        policyDialog(activity)!!.requireView().findViewById<TextView>(id).performClick()
        MainLaunch.idle()
    }

    @Test
    fun firstStartShowsThePolicyAndAgreeingKeepsItAwayNextStart() {
        val first = MainLaunch.start()
        assertTrue(policyDialog(first)!!.dialog!!.isShowing)
        click(first, R.id.agreeText)
        // read defaults to true, so false here means agreeing wrote the flag.
        assertFalse(Paper.book().read("start_flag", true))
        assertNull(policyDialog(first))

        // A fresh launch with the stored flag shows no dialog.
        assertNull(policyDialog(MainLaunch.launch()))
    }

    @Test
    fun backFromThePromotionOrThePolicyLinkShowsTheDialogOnce() {
        // the promotion opens over home at the first start
        val server = startUserServer(active = true)
        val activity = MainLaunch.start()
        activity.at(R.id.activeFragment)
        activity.onBackPressed()
        activity.at(R.id.homeFragment)
        server.stop()
        // Waits for the dialog to show once the promotion screen is gone.
        awaitValue { policyDialog(activity)!!.dialog?.takeIf { it.isShowing } }

        click(activity, R.id.policyLinkText)
        assertEquals(R.id.policyFragment, MainLaunch.nav(activity).currentDestination!!.id)
        val text = MainLaunch.current(activity).requireView().findViewById<TextView>(R.id.policyText)
        assertEquals(activity.getString(R.string.privacy_policy_text), text.text.toString())

        activity.onBackPressed()
        MainLaunch.idle()
        assertTrue(policyDialog(activity)!!.dialog!!.isShowing)
        click(activity, R.id.agreeText)
        assertFalse(Paper.book().read("start_flag", true))
    }

    @Test
    fun disagreeingClosesTheApp() {
        val activity = MainLaunch.start()
        click(activity, R.id.disagreeText)
        assertTrue(activity.isFinishing)
        // The read still returns its default of true, so nothing was stored.
        assertTrue(Paper.book().read("start_flag", true))
    }
}

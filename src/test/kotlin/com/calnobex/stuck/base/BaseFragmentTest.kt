/*
 * Checks BaseFragment's two gates, checkVip and checkComment, on the home screen of a freshly
 * started MainActivity. For each gate the test asserts whether the passed block runs and where
 * navigation ends up. Each test picks its case by writing Paper entries or by setting up the
 * shadow application. It then calls a gate and idles the main looper before reading the
 * destination or the started activity. The ran flag records whether the block executed, and
 * tearDown stops the launch so no screen or state carries into the next test.
 */
package com.calnobex.stuck.base

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.calnobex.stuck.MainActivity
import com.calnobex.stuck.MainLaunch
import com.calnobex.stuck.R
import com.calnobex.stuck.sub.entity.UserInfo
import io.paperdb.Paper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {

    @After
    fun tearDown() = MainLaunch.stop()

    private lateinit var activity: MainActivity
    /**
     * Set only by the blocks handed to the gates; JUnit builds a new instance for each test, so it
     * starts false every time.
     */
    private var ran = false

    @Before
    fun startHome() {
        // the policy was agreed to on an earlier start
        activity = MainLaunch.start("start_flag" to false)
    }

    /**
     * Re-read on each access from the screen now shown; valid only after startHome has assigned
     * activity.
     */
    private val home get() = MainLaunch.current(activity) as BaseFragment

    private fun destination() = MainLaunch.nav(activity).currentDestination!!.id

    @Test
    fun memberRunsTheBlockWhereHeIs() {
        Paper.book().write("token", "token-1")
        Paper.book().write("user_info", UserInfo("13800000000", true))
        // With a token and a member UserInfo stored, the block runs at once and the destination
        // stays home, so no idle is needed before the asserts.
        home.checkVip { ran = true }
        assertTrue(ran)
        assertEquals(R.id.homeFragment, destination())
    }

    @Test
    fun withoutTokenGoesToLoginThenPay() {
        // No token is written, so the gate must send the user to login, carrying ispay set to true
        // in the back stack entry's arguments.
        home.checkVip { ran = true }
        MainLaunch.idle()
        assertFalse(ran)
        assertEquals(R.id.loginFragment, destination())
        assertTrue(MainLaunch.nav(activity).currentBackStackEntry!!.arguments!!.getBoolean("ispay"))
    }

    @Test
    fun signedInNonMemberGoesToPay() {
        Paper.book().write("token", "token-1")
        Paper.book().write("user_info", UserInfo("13800000000", false))
        home.checkVip { ran = true }
        MainLaunch.idle()
        assertFalse(ran)
        assertEquals(R.id.payFragment, destination())
    }

    @Test
    fun agreeingToRateOpensTheMarketAndLetsTheBlockRunNextTime() {
        home.checkComment { ran = true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainLaunch.idle()
        assertFalse(ran)
        // Agreeing stores the comment flag as true and starts a view intent for the app's store
        // page; the block itself does not run on this call.
        assertTrue(Paper.book().read("comment", false))
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.calnobex.stuck", market.dataString)

        // Clearing the shadow's dialog record lets the null check below prove that the second call
        // showed no dialog at all.
        ShadowDialog.reset()
        home.checkComment { ran = true }
        assertTrue(ran)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun agreeingWithoutAnAppStoreLeavesTheFlagUnset() {
        // With checkActivities on, starting an activity that nothing resolves fails as it would
        // with no store app installed, and the comment flag must then stay false.
        shadowOf(activity.application).checkActivities(true)
        home.checkComment { ran = true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainLaunch.idle()
        assertFalse(ran)
        assertFalse(Paper.book().read("comment", false))
    }

    @Test
    fun cancellingTheRatingLeavesTheFlagUnset() {
        home.checkComment { ran = true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        MainLaunch.idle()
        assertFalse(ran)
        assertFalse(Paper.book().read("comment", false))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}

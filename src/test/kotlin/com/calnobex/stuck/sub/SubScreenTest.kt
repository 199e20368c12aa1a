/*
 * Runs the whole app in MainActivity against the local user server, checking what the pay switch,
 * the promotion flag and sign-in change on screen. launch starts the server and sets its
 * properties before the activity is built. at and find wait for the navigation host's current
 * screen and read from it. Paper values back the checks on stored user info. tearDown stops Koin
 * and the server and destroys the book so that each test starts signed out.
 */
package com.calnobex.stuck.sub

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.MainActivity
import com.calnobex.stuck.R
import com.calnobex.stuck.sub.api.UserApi
import com.calnobex.stuck.sub.entity.UserInfo
import com.google.android.material.textfield.TextInputEditText
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.UserServer

@RunWith(RobolectricTestRunner::class)
class SubScreenTest {

    private lateinit var server: UserServer
    private lateinit var activity: MainActivity
    /**
     * Looked up on each access, since activity is only assigned in launch.
     */
    private val nav: NavController get() = activity.findNavController(R.id.nav_host_fragment)

    /**
     * With active true, the pay data served is a copy with the promotion flag switched on.
     */
    private fun launch(active: Boolean = false) {
        server = startUserServer(active)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Returns only once the current destination is the one asked for; otherwise awaitValue fails
     * after its ten-second limit.
     */
    private fun at(destination: Int) = awaitValue { nav.currentDestination?.id?.takeIf { it == destination } }

    // a view of the screen now shown (a screen left behind may still be attached)
    private fun <V : View> find(id: Int): V = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)

    private fun text(id: Int) = find<TextView>(id).text.toString()

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        // Paper keeps its book across tests in one sandbox
        Paper.book().destroy()
    }

    @Test
    fun paySwitchAtStartShowsTheMemberEntryOnMine() {
        launch()
        // Waiting until Paper holds pay_switch means the mine menu, built on navigation, includes
        // the member entry at position 0.
        awaitValue { Paper.book().read<Boolean>("pay_switch") }
        nav.navigate(R.id.mineFragment)
        at(R.id.mineFragment)
        val menu = find<RecyclerView>(R.id.filterRecyclerView)
        assertEquals("个人中心", awaitValue { menu.findViewHolderForAdapterPosition(0) }.itemView.let { it as TextView }.text)
    }

    @Test
    fun promotionInThePayDataOpensTheActivePageAtStart() {
        launch(active = true)
        // With the promotion on, the start itself lands on the active screen, and its button leads
        // to pay.
        at(R.id.activeFragment)
        find<Button>(R.id.activeButton).performClick()
        at(R.id.payFragment)
    }

    @Test
    fun loginOpensUserInfoOrPayAndAnOrderStaysUnpaid() {
        launch()
        // Registered straight through the API, so the screens only have to sign in.
        runBlocking { GlobalContext.get().get<UserApi>().register("13900000001", "secret") }
        nav.navigate(R.id.mineFragment)
        nav.navigate(R.id.loginFragment)
        at(R.id.loginFragment)
        find<TextView>(R.id.protocolText).performClick()
        at(R.id.protocolFragment)
        assertEquals(activity.getString(R.string.protocol), text(R.id.agreementText))
        // Back from the protocol screen to login, where signIn waits before typing.
        nav.navigateUp()

        fun signIn() {
            at(R.id.loginFragment)
            find<TextInputEditText>(R.id.phoneEditText).setText("13900000001")
            find<TextInputEditText>(R.id.pswEditText).setText("secret")
            find<Button>(R.id.signUpButton).performClick()
        }
        signIn()
        // Without ispay, a successful sign-in leads to the user info screen, showing the number
        // and non-member status.
        at(R.id.userInfoFragment)
        assertEquals(UserInfo("13900000001", false), Paper.book().read<UserInfo>("user_info"))
        assertEquals("13900000001", text(R.id.phoneText))
        assertEquals("非会员", text(R.id.vipText))
        activity.onBackPressed()
        at(R.id.mineFragment)

        // The same sign-in with ispay true leads to pay instead.
        nav.navigate(R.id.loginFragment, bundleOf("ispay" to true))
        signIn()
        at(R.id.payFragment)
        val items = find<RecyclerView>(R.id.payRecyclerView)
        // Clicking the first pay item creates an order, and the wait ends when the unpaid-order
        // toast appears.
        awaitValue { items.findViewHolderForAdapterPosition(0) }.itemView.performClick()
        awaitValue { ShadowToast.getTextOfLatestToast()?.takeIf { it == "订单未支付" } }
        find<TextView>(R.id.noticeText).performClick()
        at(R.id.noticeFragment)
        // The notice text is the app name followed by the notice string.
        assertEquals(activity.getString(R.string.app_name) + activity.getString(R.string.notice), text(R.id.noticeText))
    }
}

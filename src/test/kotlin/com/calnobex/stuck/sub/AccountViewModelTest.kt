/*
 * Exercises the login, register, forget-password, pay and feedback view models against the local
 * user server over real HTTP. The UserApi is taken from the Koin context that the app starts. Each
 * view model posts its result to LiveData once the call returns on the main looper. Every check
 * therefore goes through awaitValue, which runs that looper until a value appears. Sign-in writes
 * the token and user info to Paper. tearDown stops Koin and the server and destroys the book, so
 * no account or session carries over.
 */
package com.calnobex.stuck.sub

import com.calnobex.stuck.sub.api.UserApi
import com.calnobex.stuck.sub.entity.UserInfo
import com.calnobex.stuck.sub.ui.forget.ForgetViewModel
import com.calnobex.stuck.sub.ui.login.LoginViewModel
import com.calnobex.stuck.sub.ui.pay.PayViewModel
import com.calnobex.stuck.sub.ui.register.RegisterViewModel
import com.calnobex.stuck.ui.mine.page.OpinionViewModel
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.UserServer

@RunWith(RobolectricTestRunner::class)
class AccountViewModelTest {

    /**
     * A fresh server for each test instance; startUserServer points the user base URL at its port.
     */
    private val server = startUserServer()

    // the UserApi MyApplication's Koin builds from subServiceModule
    private val api: UserApi by lazy { GlobalContext.get().get() }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
        // Paper keeps its book across tests in one sandbox
        Paper.book().destroy()
    }

    @Test
    fun badSignInShowsTheServerMessageAndStoresNothing() {
        runBlocking { api.register("13800000001", "secret") }
        val model = LoginViewModel(api)
        model.login("13800000001", "wrong")
        assertEquals("手机号或密码错误", awaitValue { model.messageLiveData.value })
        // Clearing the message makes the next awaitValue wait for the new answer instead of
        // returning the previous one.
        model.messageLiveData.value = null
        model.login("13800000001", "")
        assertEquals("手机号和密码不能为空", awaitValue { model.messageLiveData.value })
        // Failed or empty logins post nothing to loginLiveData and leave Paper with neither token
        // nor user info.
        assertNull(model.loginLiveData.value)
        assertNull(Paper.book().read<String>("token"))
        assertNull(Paper.book().read<UserInfo>("user_info"))
    }

    @Test
    fun registerSignsInAndForgetSetsANewPassword() {
        val register = RegisterViewModel(api)
        register.register("13800000002", "old")
        awaitValue { register.registerLiveData.value }
        assertEquals(UserInfo("13800000002", false), Paper.book().read<UserInfo>("user_info"))
        assertTrue(Paper.book().read("token", "").isNotEmpty())
        register.register("13800000002", "other")
        // The filter skips the success message still held from the first registration, so the wait
        // ends only on the duplicate-number error.
        assertEquals("该手机号已注册", awaitValue { register.messageLiveData.value?.takeIf { it != "注册成功" } })

        val forget = ForgetViewModel(api)
        forget.resetPassword("13800000009", "new")
        assertEquals("该手机号未注册", awaitValue { forget.messageLiveData.value })
        forget.resetPassword("13800000002", "new")
        awaitValue { forget.resetLiveData.value }
        val login = LoginViewModel(api)
        login.login("13800000002", "old")
        assertEquals("手机号或密码错误", awaitValue { login.messageLiveData.value })
        // The account is made a member on the server before the new-password login, so the stored
        // UserInfo must have vip set.
        UserServer.makeMemberForTest("13800000002")
        login.login("13800000002", "new")
        awaitValue { login.loginLiveData.value }
        assertTrue(Paper.book().read<UserInfo>("user_info").vip)
    }

    @Test
    fun payItemsComeFromTheDataFileAndAnOrderStaysUnpaid() {
        val pay = PayViewModel(api)
        // A LiveData that loads on activation only does so while it has an active observer; the
        // empty observer keeps amountItems active.
        pay.amountItems.observeForever {}
        val items = awaitValue { pay.amountItems.value }
        assertEquals(listOf("月度会员", "季度会员", "永久会员"), items.map { it.title })
        pay.createOrder(items[0])
        // Ordering before anyone signs in gives only the sign-in message.
        assertEquals("请先登录", awaitValue { pay.messageLiveData.value })

        val register = RegisterViewModel(api)
        register.register("13800000003", "secret")
        awaitValue { register.registerLiveData.value }
        pay.createOrder(items[2])
        // The filter ignores the earlier sign-in message, so the wait ends on the answer for the
        // registered user's order.
        assertEquals("订单未支付", awaitValue { pay.messageLiveData.value?.takeIf { it != "请先登录" } })
    }

    @Test
    fun feedbackShowsTheServerMessage() {
        val model = OpinionViewModel(api)
        model.feedback("")
        assertEquals("反馈内容不能为空", awaitValue { model.messageLiveData.value })
        model.feedback("多一些模板")
        // Same pattern: the empty-content message is skipped so the wait ends on the answer to the
        // real feedback.
        assertEquals("感谢您的反馈", awaitValue { model.messageLiveData.value?.takeIf { it != "反馈内容不能为空" } })
    }
}

/*
 * Runs sign-in through UserApi on viewModelScope and reports the outcome through LiveData that
 * LoginFragment observes.
 */
package com.calnobex.stuck.sub.ui.login

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.calnobex.stuck.sub.api.UserApi
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoginViewModel(private val userApi: UserApi) : BaseViewModel() {

    /**
     * Carries no data. A posted Unit only signals that login succeeded.
     */
    val loginLiveData: MutableLiveData<Unit> by lazy(){
        MutableLiveData<Unit>()
    }

    fun login(phone : String, psw : String): Job =
        viewModelScope.launch(handler) {
            val result = userApi.signIn(phone, psw)
            Log.v("devlog", result.toString())
            // Only code 200 counts as success. The token and user info are written with Paper
            // before the signals are posted, so an observer reacting to loginLiveData finds them
            // already stored. Any other code just forwards the server's msg.
            when (result.code) {
                200 -> {
                    Paper.book().write("token", result.data.token)
                    Paper.book().write("user_info", result.data.userInfo)
                    messageLiveData.postValue("登录成功")
                    loginLiveData.postValue(Unit)
                }
                else -> {
                    messageLiveData.postValue(result.msg)
                }
            }
        }
}

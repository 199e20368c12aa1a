package com.calnobex.stuck.sub.ui.register

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.calnobex.stuck.sub.api.UserApi
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RegisterViewModel(private val userApi: UserApi) : BaseViewModel() {

    val registerLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    fun register(phone: String, psw: String): Job =
        viewModelScope.launch(handler) {
            val result = userApi.register(phone, psw)
            // A new account is signed in at once, stored the same way login stores it.
            if (result.code == 200) {
                Paper.book().write("token", result.data.token)
                Paper.book().write("user_info", result.data.userInfo)
                registerLiveData.postValue(Unit)
            }
            messageLiveData.postValue(result.msg)
        }
}

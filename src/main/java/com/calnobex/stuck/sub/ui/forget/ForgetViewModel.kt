/*
 * Sends a password reset for a phone number and reports the outcome to its screen.
 */
package com.calnobex.stuck.sub.ui.forget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.calnobex.stuck.sub.api.UserApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ForgetViewModel(private val userApi: UserApi) : BaseViewModel() {

    val resetLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData<Unit>()
    }

    fun resetPassword(phone: String, psw: String): Job =
        viewModelScope.launch(handler) {
            val result = userApi.resetPassword(phone, psw)
            if (result.code == 200) resetLiveData.postValue(Unit)
            // msg is posted whatever the code, so a toast appears either way; on 200,
            // resetLiveData also fires and the screen navigates back.
            messageLiveData.postValue(result.msg)
        }
}

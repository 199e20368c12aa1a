package com.calnobex.stuck.ui.mine.page

import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.calnobex.stuck.sub.api.UserApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OpinionViewModel(private val userApi: UserApi) : BaseViewModel() {

    fun feedback(content: String): Job =
        viewModelScope.launch(handler) {
            messageLiveData.postValue(userApi.feedback(content).msg)
        }
}

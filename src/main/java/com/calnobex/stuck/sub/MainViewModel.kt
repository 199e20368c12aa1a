/*
 * Fetches the pay configuration when asked, stores the pay switch in Paper and signals a running
 * promotion through activeLiveData; failures reach messageLiveData through handler.
 */
package com.calnobex.stuck.sub

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.calnobex.stuck.sub.api.UserApi
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MainViewModel(private val userApi: UserApi) : BaseViewModel() {

    val activeLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun initialPay(): Job =
        viewModelScope.launch(handler) {
            val result = userApi.payConfig()
            if (result.code == 200) {
                // MineFragment reads the switch the next time it builds its menu.
                Paper.book().write("pay_switch", result.data.paySwitch)
                // Only true is ever posted; an inactive promotion leaves the LiveData unchanged.
                if (result.data.active) activeLiveData.postValue(true)
            }
        }
}

package com.calnobex.stuck.sub.ui.pay

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.calnobex.stuck.sub.api.UserApi
import com.calnobex.stuck.sub.entity.AmountItem
import io.paperdb.Paper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PayViewModel(private val userApi: UserApi) : BaseViewModel() {

    val amountItems: LiveData<List<AmountItem>> = liveData(handler) {
        val result = userApi.payItems()
        if (result.code == 200) emit(result.data) else messageLiveData.postValue(result.msg)
    }

    /**
     * The order is made for the stored token; the server's answer (paid or not) is shown as is.
     */
    fun createOrder(item: AmountItem): Job =
        viewModelScope.launch(handler) {
            val result = userApi.createOrder(Paper.book().read("token", ""), item.id)
            messageLiveData.postValue(result.msg)
        }
}

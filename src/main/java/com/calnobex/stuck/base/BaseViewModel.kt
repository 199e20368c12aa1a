/*
 * Base for the view models: a coroutine launched with handler posts an uncaught failure's message
 * to messageLiveData instead of crashing.
 */
package com.calnobex.stuck.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler

open class BaseViewModel : ViewModel() {

    // 提示信息，页面以Toast展示
    val messageLiveData = MutableLiveData<String>()

    // 协程出错时把错误信息交给messageLiveData
    val handler = CoroutineExceptionHandler { _, throwable ->
        messageLiveData.postValue(throwable.message)
    }
}

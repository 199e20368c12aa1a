/*
 * Exposes repository data to the UI as LiveData, with both loads run in coroutines that take the
 * inherited handler as context. The resource list loads on its own, while a config is fetched only
 * when obtainConfig is called with a key.
 */
package com.calnobex.stuck.ui.discovery

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.calnobex.stuck.base.BaseViewModel
import com.calnobex.stuck.entity.ResConfig
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.repository.OSSRepository
import kotlinx.coroutines.launch

class DiscoveryViewModel constructor(private val ossRepository: OSSRepository) : BaseViewModel() {

    /**
     * 获取所有的资源
     */
    val resInfoList = liveData(handler) {
        // The liveData builder runs this block once an observer becomes active, so the list loads
        // without an explicit call.
        emit(ossRepository.obtainAllResInfo())
    }

    val configLiveData = MutableLiveData<ResConfig>()

    /**
     * 获取配置
     */
    fun obtainConfig(configKey: String) = viewModelScope.launch(handler) {
        // Each call starts its own coroutine, so with overlapping calls the one that finishes last
        // sets the value.
        configLiveData.postValue(ossRepository.obtainConfig(configKey))
    }
}

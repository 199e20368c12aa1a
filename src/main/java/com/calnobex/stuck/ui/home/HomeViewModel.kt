/*
 * Groups the repository's config entries by kind into a map, loaded once through a liveData
 * builder given the base class's handler, and derives the list for one fixed kind from that map.
 */
package com.calnobex.stuck.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.calnobex.stuck.base.BaseViewModel
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.repository.OSSRepository

class HomeViewModel(private val ossRepository: OSSRepository) : BaseViewModel() {

    val allList: LiveData<Map<String, List<ResInfo>>> = liveData(handler) {
        val map = mutableMapOf<String, MutableList<ResInfo>>()
        val srcList = ossRepository.obtainConfigList()
        for (res in srcList) {
            val list = map.getOrPut(res.kind) { mutableListOf() }
            list.add(res)
        }
        emit(map)
    }
    /**
     * Re-derived on each allList emission; a missing key gives an empty list, never null.
     */
    val hotList: LiveData<List<ResInfo>> = allList.switchMap { map ->
        liveData {
            emit(map["每日上新"] ?: mutableListOf())
        }
    }
}

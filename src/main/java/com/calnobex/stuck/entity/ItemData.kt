package com.calnobex.stuck.entity

import com.calnobex.stuck.constant.empty
import com.calnobex.stuck.constant.zero

/**
 * List item model with a required title; the other fields default to empty strings, a zero image
 * resource and a 5.0 rating.
 */
data class ItemData(
    val title: String,
    val subTitle: String = empty,
    var imageRes: Int = zero,
    val rating: Float = 5.0f,
    val pid: String = empty,      // id标识
    val url: String = empty
)

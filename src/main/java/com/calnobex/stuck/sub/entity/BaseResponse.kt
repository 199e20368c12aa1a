package com.calnobex.stuck.sub.entity

/**
 * Every answer of the user server; code 200 means success, otherwise msg says why.
 */
data class BaseResponse<T>(val code: Int, val msg: String, val data: T)

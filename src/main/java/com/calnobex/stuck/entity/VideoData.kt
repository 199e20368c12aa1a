/*
 * Response wrapper pairing a status code and message with a plain string payload.
 */
package com.calnobex.stuck.entity

data class VideoData(val code :Int, val data: String, val msg: String)

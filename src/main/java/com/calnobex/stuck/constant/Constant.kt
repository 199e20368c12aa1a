/*
 * Shared constants: zero and empty-string defaults used by other classes, plain key strings, and
 * fixed category labels.
 */
package com.calnobex.stuck.constant

const val zero = 0
const val empty = ""
const val TITLE = "title"
const val PID = "pid"
const val URL = "url"

const val TEMP = "temp"
const val START_FLAG = "start_flag"

const val VIDEO_PATHS = "video_paths"
const val KADIAN = "卡点相册"
const val DAYNEW = "每日上新"
const val DOUYIN = "抖音热门"
const val CALNOBEX = "calnobex"
const val VLOG = "vlog制作"
const val COLLECTION = "collection"
const val BEAUTIFUL = "唯美特效"

const val MESSAGE = "message"
const val ISPAY = "ispay"

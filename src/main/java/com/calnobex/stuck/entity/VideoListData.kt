/*
 * Response holding a code, a message and one search result page, which is a total count plus a
 * list of video entries.
 */
package com.calnobex.stuck.entity

data class VideoListData(
    val code: Int,
    val msg: String,
    val data: SearchData
) {
    data class SearchData(
        val total: Int,
        val search_lists: List<VideoDetail>
    )

    /**
     * One video entry; all eleven fields are non-null.
     */
    data class VideoDetail(
        val id: Int,
        val desc: String,
        val create_time: String,
        val status: Int,
        val img: String,
        val img_oss_id: String,
        val url: String,
        val pid: String,
        val vid: String,
        val title: String,
        val badge: String
    )
}

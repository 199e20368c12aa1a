/*
 * Immutable resource configuration record.
 */
package com.calnobex.stuck.entity

data class ResConfig(
    val title: String,
    val intro: String,
    val type: Int,
    val imageCount: Int,
    val textCount: Int,
    val preview: String,
    val share: String
) {
    /**
     * Derived on each read: the text before the first underscore, or the whole preview if it has
     * none.
     */
    val id: String
        get() = preview.split('_').first()
}

/*
 * Stateless helper that maps a Uri to a path string for callers needing a real file. The
 * content-provider query's cursor is closed by use whether reading succeeds or throws.
 */
package com.calnobex.stuck.extension

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileUtils {

    /**
     * file:// 直接取路径，content:// 从媒体库的DATA列查询路径；取不到时抛出异常
     */
    fun getFilePathByUri(context: Context, uri: Uri?): String {
        val path = when (uri?.scheme) {
            ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> context.contentResolver.query(
                uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(
                    cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                ) else null
            }
            else -> null
        }
        // A null uri, an unsupported scheme, a null query result or an empty cursor all throw
        // IllegalArgumentException here.
        return requireNotNull(path) { "no file path for $uri" }
    }
}

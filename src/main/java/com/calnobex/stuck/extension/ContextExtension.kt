/*
 * Extension helpers that check a runtime permission from an activity or fragment, run the optional
 * block only when it is granted, and read the platform status bar height in pixels.
 */
package com.calnobex.stuck.extension

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import pub.devrel.easypermissions.EasyPermissions

fun Activity.checkPermission(permission :String, block: (() -> Unit)? = null):Boolean {
    return if (EasyPermissions.hasPermissions(this, permission)) {
        block?.invoke()
        true
    } else {
        // Both helpers use request code 0; returning false means the block has not run.
        EasyPermissions.requestPermissions(this,"需要权限~", 0, permission)
        false
    }
}

fun Fragment.checkPermission(permission :String, block: (() -> Unit)? = null):Boolean {
    // context!! throws when the fragment is detached.
    return if (EasyPermissions.hasPermissions(this.context!!, permission)) {
        block?.invoke()
        true
    } else {
        EasyPermissions.requestPermissions(this,"需要权限~", 0, permission)
        false
    }
}

fun Context.statusBarHeight(): Int{
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen",
        "android")
    //根据资源ID获取响应的尺寸值
    return (if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0)
}
fun Fragment.statusHeight(): Int{
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen",
        "android")
    //根据资源ID获取响应的尺寸值
    return (if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0)
}

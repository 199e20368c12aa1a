/*
 * Sets the notice text to the app name followed directly by the notice string, with no separator
 * between them.
 */
package com.calnobex.stuck.sub.ui.notice

import android.widget.TextView
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment

class NoticeFragment : BaseFragment() {
    override fun initialView() {
        requireView().findViewById<TextView>(R.id.noticeText).text =
            resources.getString(R.string.app_name) + resources.getString(R.string.notice)
    }

    override fun getLayout(): Int =R.layout.fragment_notice
}

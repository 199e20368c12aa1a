package com.calnobex.stuck.ui.mine.page

import android.widget.TextView
import com.calnobex.stuck.BuildConfig
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment

class AboutFragment : BaseFragment() {
    override fun initialView() {
        requireView().findViewById<TextView>(R.id.appNameText).text =
            resources.getString(R.string.app_name)
        requireView().findViewById<TextView>(R.id.versionText).text =
            resources.getString(R.string.about_version, BuildConfig.VERSION_NAME)
    }

    override fun getLayout(): Int = R.layout.about_fragment
}

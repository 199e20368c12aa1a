package com.calnobex.stuck.ui.mine.page

import android.widget.TextView
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment

class PrivacyFragment : BaseFragment() {
    override fun initialView() {
        requireView().findViewById<TextView>(R.id.agreementText).text =
            resources.getString(R.string.user_agreement_text)
        requireView().findViewById<TextView>(R.id.privacyText).text =
            resources.getString(R.string.privacy_policy_text)
    }

    override fun getLayout(): Int = R.layout.privacy_fragment
}

package com.calnobex.stuck.ui.policy

import android.widget.TextView
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment

class PolicyFragment : BaseFragment() {
    override fun initialView() {
        requireView().findViewById<TextView>(R.id.policyText).text =
            resources.getString(R.string.privacy_policy_text)
    }

    override fun getLayout(): Int = R.layout.policy_fragment
}

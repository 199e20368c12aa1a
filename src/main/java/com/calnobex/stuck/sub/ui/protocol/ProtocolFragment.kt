package com.calnobex.stuck.sub.ui.protocol

import android.widget.TextView
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment

class ProtocolFragment : BaseFragment() {

    override fun initialView() {
        requireView().findViewById<TextView>(R.id.agreementText).setText(R.string.protocol)
    }

    override fun getLayout(): Int = R.layout.fragment_protocol
}

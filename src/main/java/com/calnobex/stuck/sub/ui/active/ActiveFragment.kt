/*
 * Screen for fragment_active whose button opens the pay screen through the global pay action; it
 * has no view model or subscriptions.
 */
package com.calnobex.stuck.sub.ui.active

import android.widget.Button
import androidx.navigation.Navigation
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment

class ActiveFragment : BaseFragment() {

    override fun initialView() {
        requireView().findViewById<Button>(R.id.activeButton).setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.action_global_payFragment)
        )
    }

    override fun getLayout(): Int = R.layout.fragment_active
}

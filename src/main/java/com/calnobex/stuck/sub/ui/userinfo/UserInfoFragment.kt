package com.calnobex.stuck.sub.ui.userinfo

import android.widget.Button
import android.widget.TextView
import androidx.navigation.Navigation
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.sub.entity.UserInfo
import io.paperdb.Paper

class UserInfoFragment : BaseFragment() {

    override fun initialView() {
        // The screen is reached only after login or register, which store user_info.
        val userInfo = Paper.book().read<UserInfo>("user_info")
        requireView().findViewById<TextView>(R.id.phoneText).text = userInfo.phone
        requireView().findViewById<TextView>(R.id.vipText).setText(
            if (userInfo.vip) R.string.user_vip else R.string.user_not_vip
        )
        requireView().findViewById<Button>(R.id.payButton).setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.action_global_payFragment)
        )
    }

    override fun getLayout(): Int = R.layout.fragment_user_info
}

/*
 * Base for the app's screens: onCreateView inflates the subclass's getLayout without attaching it,
 * then onViewCreated calls initialView before initialSubscribe, so both can use requireView and
 * observers are attached after the views they update exist. checkVip and checkComment gate a
 * feature on values kept in Paper's default book. checkVip reads the stored user and token, then
 * either runs the block or navigates away. checkComment runs the block only once a review flag is
 * stored; its dialog writes that flag when the app store opens.
 */
package com.calnobex.stuck.base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.calnobex.stuck.R
import com.calnobex.stuck.sub.entity.UserInfo
import io.paperdb.Paper

abstract class BaseFragment : Fragment() {

    // 页面布局
    abstract fun getLayout(): Int

    // 初始化View
    abstract fun initialView()

    // 订阅数据
    open fun initialSubscribe() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(getLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialView()
        initialSubscribe()
    }

    /**
     * 会员功能：会员直接执行，未登录先去登录（登录后去支付），已登录非会员去支付
     */
    fun checkVip(block: () -> Unit) {
        val userInfo = Paper.book().read<UserInfo>("user_info")
        val token = Paper.book().read("token", "")
        // The branches are tried in order, so a stored member runs the block even with a blank
        // token. Example: vip false and a blank token go to login with ispay true; vip false and a
        // present token go to pay.
        when {
            userInfo?.vip == true -> block()
            token.isNullOrBlank() -> findNavController().navigate(
                R.id.action_global_loginFragment, bundleOf("ispay" to true)
            )
            else -> findNavController().navigate(R.id.action_global_payFragment)
        }
    }

    /**
     * 好评后才能使用：未好评时弹框请用户去应用市场评价
     */
    fun checkComment(block: () -> Unit) {
        if (Paper.book().read("comment", false) == true) {
            block()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle("给我们好评")
            .setMessage("给我们一个好评，即可免费使用此功能~")
            .setPositiveButton("去好评") { _, _ ->
                // 与“我的”页面的“给我们好评”相同，打开应用市场详情页
                val uri = Uri.parse("market://details?id=" + context?.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // 没有应用市场时不算好评
                try {
                    startActivity(intent)
                    // The block does not run in this pass; the next checkComment call finds the
                    // flag and runs it.
                    Paper.book().write("comment", true)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, "未找到应用市场~", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
}

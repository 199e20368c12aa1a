/*
 * Builds a menu screen: it reads a saved token and pay switch from Paper, fills a RecyclerView
 * with fixed labels, and turns each tapped row into a navigation, an app-market intent or a cache
 * dialog. The pay switch decides whether the first row is shown, which shifts every row index by
 * one.
 */
package com.calnobex.stuck.ui.mine

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.recycler.deployAdapter
import com.calnobex.stuck.ui.progress.MessageDialog
import io.paperdb.Paper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MineFragment : BaseFragment() {

    override fun getLayout(): Int {
        return R.layout.mine_fragment
    }

    override fun initialView() {
        // Defaults to an empty string when no token is stored, which the first row treats as
        // logged out.
        val token = Paper.book().read("token", "")
        val payFlag = Paper.book().read("pay_switch", false)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.filterRecyclerView)
        recyclerView.deployAdapter(R.layout.item_mine, BR.content) {
            dataList = arrayListOf(
                "个人中心", "我的收藏", "帮助与反馈", "给我们好评", "清除缓存", "关于我们", "用户协议与隐私政策"
            )
            // Removing index 0 leaves six rows; the click handler below adds one to each position
            // to map it back onto the full list, e.g. tapped position 0 becomes case 1.
            if (!payFlag) dataList?.removeAt(0)
            onItemClick { _, _, position ->
                // Without the pay switch the first entry is hidden, so positions are shifted by one
                when (if (!payFlag) position + 1 else position) {
                    0 -> {
                        // Null and blank tokens both lead to login instead of the user info
                        // screen.
                        if (token.isNullOrBlank()) {
                            findNavController().navigate(R.id.action_mineFragment_to_loginFragment)
                        } else {
                            findNavController().navigate(R.id.action_mineFragment_to_userInfoFragment)
                        }
                    }
                    1 -> findNavController().navigate(R.id.action_mineFragment_to_collectFragment)
                    2 -> findNavController().navigate(R.id.action_mineFragment_to_opinionFragment)
                    3 -> {
                        // Targets this app's own package; if no activity handles the URI,
                        // startActivity throws ActivityNotFoundException, which is caught below to
                        // show a toast.
                        val uri = Uri.parse("market://details?id=" + context?.packageName)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(context, "未找到应用市场~", Toast.LENGTH_SHORT).show()
                        }
                    }
                    4 -> clearCache()
                    5 -> {
                        findNavController().navigate(R.id.action_mineFragment_to_aboutFragment)
                    }
                    6 -> {
                        findNavController().navigate(R.id.action_mineFragment_to_privacyFragment)
                    }
                }
            }
        }
    }

    fun clearCache() {
        // Shows a loading dialog, waits one second on the main dispatcher, then switches the same
        // dialog to its completion message.
        GlobalScope.launch(Dispatchers.Main) {
            val dialog = MessageDialog("清理缓存中...")
            dialog.show(childFragmentManager, null)
            delay(1000)
            dialog.completeLoading("清理完成~")
        }
    }
}

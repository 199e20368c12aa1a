package com.calnobex.stuck.ui.policy

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import com.calnobex.stuck.R
import io.paperdb.Paper

/**
 * 首次启动时的隐私政策弹框：同意后不再显示，不同意则退出应用
 */
class PolicyDialog : DialogFragment() {

    // Home shows it again whenever its view is rebuilt (back from the policy or promotion page),
    // while this dialog is still added and comes back by itself.
    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded) super.show(manager, tag)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.policy_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 必须选择同意或不同意
        isCancelable = false

        requireView().findViewById<TextView>(R.id.policyLinkText).setOnClickListener {
            findNavController().navigate(R.id.action_global_policyFragment)
        }

        requireView().findViewById<TextView>(R.id.agreeText).setOnClickListener {
            Paper.book().write("start_flag", false)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.disagreeText).setOnClickListener {
            requireActivity().finish()
        }
    }
}

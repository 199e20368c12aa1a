package com.calnobex.stuck.ui.progress

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calnobex.stuck.R

// The message travels in the arguments, so the fragment manager can recreate the dialog.
class MessageDialog() : DialogFragment() {

    constructor(message: String) : this() {
        arguments = bundleOf("message" to message)
    }

    private val message by lazy { requireArguments().getString("message") }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets only the inflated layout's own background show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.messageTextView).text = message

        requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingBar).show()

        // A dialog made again from saved state has lost the work it waited on: it can be closed.
        if (savedInstanceState != null) {
            isCancelable = true
            return
        }

        dialog?.apply {
            // Back press and outside taps cannot dismiss the dialog once it is shown;
            // completeLoading makes it cancelable again.
            this.setOnShowListener {
                this@MessageDialog.isCancelable = false
                completeMsg?.let { completeLoading(it) }
            }
        }
    }

    // The end of the work can come before the dialog is on screen: it is shown once the dialog is.
    private var completeMsg: String? = null

    override fun show(manager: FragmentManager, tag: String?) {
        completeMsg = null
        super.show(manager, tag)
    }

    fun completeLoading(completeMsg: String) {
        this.completeMsg = completeMsg
        // Until the dialog is visible the text only waits, so requireView never throws here.
        if (isVisible) {
            this.isCancelable = true

            requireView().findViewById<TextView>(R.id.messageTextView).text = completeMsg

            requireView().findViewById<ContentLoadingProgressBar>(R.id.loadingBar).hide()
        }
    }
}

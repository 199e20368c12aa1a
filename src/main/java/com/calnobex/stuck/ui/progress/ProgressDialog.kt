/*
 * Shows a loading dialog with a message and, optionally, a 0 to 100 percent bar, then swaps that
 * for a completion text. The caller shows it, feeds setProgress while the work runs and ends with
 * completeLoading. Both calls only touch the views once the dialog is visible, but the completion
 * text is kept in completeMsg and applied by the show listener. The dialog cannot be cancelled
 * while loading and becomes cancelable on completion. onDismiss puts the bar and views back into
 * the loading state.
 */
package com.calnobex.stuck.ui.progress

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calnobex.stuck.R

// The texts travel in the arguments, so the fragment manager can recreate the dialog.
class ProgressDialog() : DialogFragment() {

    /**
     * With showProgress false, onViewCreated hides the bar and the percent text, leaving only the
     * message.
     */
    constructor(loadingMsg: String, showProgress: Boolean = true) : this() {
        arguments = bundleOf("loadingMsg" to loadingMsg, "showProgress" to showProgress)
    }

    /**
     * Read lazily on first use; requireArguments throws if the no-argument constructor was used
     * and no arguments were supplied.
     */
    private val loadingMsg by lazy { requireArguments().getString("loadingMsg") }
    private val showProgress by lazy { requireArguments().getBoolean("showProgress") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.progress_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.messageTextView).text = loadingMsg

        // Starts at 0% on a 0 to 100 scale, the same range setProgress clamps to.
        requireView().findViewById<TextView>(R.id.progressTextView).text = "0%"
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).max = 100
        requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).progress = 0

        if (!showProgress) {
            requireView().findViewById<TextView>(R.id.progressTextView).visibility = View.GONE
            requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).visibility =
                View.GONE
        }

        // A dialog made again from saved state has lost the work it waited on: it can be closed.
        if (savedInstanceState != null) {
            isCancelable = true
            return
        }

        dialog?.apply {
            this.setOnShowListener {
                this@ProgressDialog.isCancelable = false
                completeMsg?.let { completeLoading(it) }
            }
        }
    }

    fun setProgress(progress: Int) {
        // Calls made before the dialog is visible are dropped, not queued; clamping maps 150 to
        // 100 and -5 to 0.
        if (isVisible) {
            with(requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar)) {
                val newProgress = when {
                    progress < 0 -> 0
                    progress > 100 -> 100
                    else -> progress
                }

                this.progress = newProgress
            }

            // The text reads the value back from the bar, so it shows the clamped number.
            requireView().findViewById<TextView>(R.id.progressTextView).text =
                "${requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar).progress}%"
        }
    }

    // The end of the work can come before the dialog is on screen: it is shown once the dialog is.
    private var completeMsg: String? = null

    override fun show(manager: FragmentManager, tag: String?) {
        // Clearing it lets a reused instance start loading again instead of finishing at once.
        completeMsg = null
        super.show(manager, tag)
    }

    fun completeLoading(completeMsg: String) {
        this.completeMsg = completeMsg
        if (isVisible) {
            this.isCancelable = true

            // INVISIBLE rather than GONE keeps the space of the loading views in the layout while
            // the completion text is shown.
            requireView().findViewById<Group>(R.id.loadingGroup).visibility = View.INVISIBLE

            requireView().findViewById<TextView>(R.id.completeTextView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.completeTextView).text =
                completeMsg
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        with(requireView().findViewById<ContentLoadingProgressBar>(R.id.progressBar)) {
            progress = 0
        }

        requireView().findViewById<Group>(R.id.loadingGroup).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.completeTextView).visibility = View.INVISIBLE
    }
}

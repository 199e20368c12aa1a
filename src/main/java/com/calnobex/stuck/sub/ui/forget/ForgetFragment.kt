package com.calnobex.stuck.sub.ui.forget

import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgetFragment : BaseFragment() {

    private val model: ForgetViewModel by viewModel()

    override fun initialView() {
        requireView().findViewById<Button>(R.id.resetButton).setOnClickListener {
            model.resetPassword(
                requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.pswEditText).text.toString()
            )
        }

        // The action bar is hidden on this screen, so it carries its own way back.
        requireView().findViewById<ImageView>(R.id.backImage).setOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun initialSubscribe() {
        // Once the password is reset the user goes back to sign in with it.
        model.resetLiveData.observe(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
        model.messageLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getLayout(): Int = R.layout.fragment_forget
}

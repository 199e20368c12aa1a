package com.calnobex.stuck.sub.ui.register

import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterFragment : BaseFragment() {

    private val model: RegisterViewModel by viewModel()

    override fun initialView() {
        // As on login, the fields go to the server as typed; the server checks them.
        requireView().findViewById<Button>(R.id.registerButton).setOnClickListener {
            model.register(
                requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.pswEditText).text.toString()
            )
        }

        requireView().findViewById<TextView>(R.id.loginText).setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.action_registerFragment_to_loginFragment)
        )

        requireView().findViewById<TextView>(R.id.forgetText).setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.action_registerFragment_to_forgetFragment)
        )

        requireView().findViewById<TextView>(R.id.protocolText).setOnClickListener(
            Navigation.createNavigateOnClickListener(
                R.id.action_registerFragment_to_protocolFragment
            )
        )
    }

    override fun initialSubscribe() {
        model.registerLiveData.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_registerFragment_to_userInfoFragment)
        }
        model.messageLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getLayout(): Int = R.layout.fragment_register
}

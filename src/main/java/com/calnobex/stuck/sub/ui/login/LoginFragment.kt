/*
 * Shows a login screen that sends the entered phone and password to LoginViewModel and moves on
 * once the model reports success. initialView wires the clicks: the sign-in button calls
 * model.login, three texts open the register, forget and protocol screens, and the back image goes
 * up. initialSubscribe watches the model's two LiveData streams, picking the next screen from the
 * ispay argument and toasting each message.
 */
package com.calnobex.stuck.sub.ui.login

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : BaseFragment(){

    private val model: LoginViewModel by viewModel()

    /**
     * Read once from the fragment arguments. Missing arguments or a missing key both give false,
     * which sends a successful login to the user info screen rather than to payment.
     */
    private val ispay: Boolean by lazy {
        arguments?.getBoolean("ispay", false) ?: false
    }

    override fun initialView() {

        // Both fields are read when the button is tapped, so each tap sends whatever they hold at
        // that moment.
        requireView().findViewById<Button>(R.id.signUpButton).setOnClickListener {
            model.login(
                requireView().findViewById<TextInputEditText>(R.id.phoneEditText).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.pswEditText).text.toString()
            )
        }

        requireView().findViewById<TextView>(R.id.registerText).setOnClickListener (
            Navigation.createNavigateOnClickListener(
                com.calnobex.stuck.R.id.action_loginFragment_to_registerFragment
            )
        )

        requireView().findViewById<TextView>(R.id.forgetText).setOnClickListener (
            Navigation.createNavigateOnClickListener(
                com.calnobex.stuck.R.id.action_loginFragment_to_forgetFragment
            )
        )

        requireView().findViewById<TextView>(R.id.protocolText).setOnClickListener (
            Navigation.createNavigateOnClickListener(
                R.id.action_loginFragment_to_protocolFragment
            )
        )

        requireView().findViewById<ImageView>(R.id.backImage).setOnClickListener {
            findNavController().navigateUp()
        }

    }

    override fun initialSubscribe() {
        // Using viewLifecycleOwner ties these subscriptions to the view's lifetime rather than the
        // fragment's.
        model.loginLiveData.observe(viewLifecycleOwner) {
            if(ispay) {
                findNavController().navigate(R.id.action_loginFragment_to_payFragment)
            } else {
                findNavController().navigate(R.id.action_loginFragment_to_userInfoFragment)
            }
        }
        model.messageLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getLayout(): Int = R.layout.fragment_login
}

package com.calnobex.stuck.ui.mine.page

import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class OpinionFragment : BaseFragment() {

    private val model: OpinionViewModel by viewModel()

    override fun initialView() {
        requireView().findViewById<Button>(R.id.opinionButton).setOnClickListener {
            model.feedback(requireView().findViewById<EditText>(R.id.opinionEditText).text.toString())
        }
    }

    override fun initialSubscribe() {
        model.messageLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getLayout(): Int = R.layout.fragment_opinion
}

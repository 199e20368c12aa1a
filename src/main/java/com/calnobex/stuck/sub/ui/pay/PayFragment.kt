package com.calnobex.stuck.sub.ui.pay

import android.widget.TextView
import android.widget.Toast
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.recycler.RecyclerAdapter
import com.calnobex.stuck.recycler.deployAdapter
import com.calnobex.stuck.sub.entity.AmountItem
import org.koin.androidx.viewmodel.ext.android.viewModel

class PayFragment : BaseFragment() {

    private val model: PayViewModel by viewModel()

    private lateinit var adapter: RecyclerAdapter<AmountItem>

    override fun initialView() {
        adapter = requireView().findViewById<RecyclerView>(R.id.payRecyclerView)
            .deployAdapter(R.layout.item_pay_fragment, BR.amountItem) {
                onItemClick { _, item, _ -> model.createOrder(item) }
            }

        requireView().findViewById<TextView>(R.id.noticeText).setOnClickListener(
            Navigation.createNavigateOnClickListener(R.id.action_payFragment_to_noticeFragment)
        )
    }

    override fun initialSubscribe() {
        model.amountItems.observe(viewLifecycleOwner) {
            adapter.setDataList(it.toMutableList())
        }
        model.messageLiveData.observe(viewLifecycleOwner) {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getLayout(): Int = R.layout.fragment_pay
}

/*
 * Lists the items saved under the Paper key "collection" in a two-column staggered grid and opens
 * tempFragment with the tapped item. initialView sets up the adapter and the clear button, then
 * loads the saved list in a coroutine. The lateinit adapter must be assigned before
 * initialCollection or the clear button use it. The hint text is shown when the saved list is
 * empty or cleared.
 */
package com.calnobex.stuck.ui.collect

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.base.BaseFragment
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.recycler.RecyclerAdapter
import com.calnobex.stuck.recycler.deployAdapter
import io.paperdb.Paper
import kotlinx.coroutines.launch

class CollectFragment : BaseFragment() {
    override fun getLayout() = R.layout.collect_fragment

    private lateinit var adapter: RecyclerAdapter<ResInfo>

    override fun initialView() {
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
        adapter = recyclerView.deployAdapter(R.layout.item_tab_temp, BR.resInfo) {
            setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
            // The tapped item goes to the next screen in the bundle under the key "temp".
            onItemClick { _, data, _ ->
                findNavController().navigate(
                    R.id.action_collectFragment_to_tempFragment,
                    bundleOf("temp" to data)
                )
            }
        }
        val clearFlaButton = getView()!!.findViewById<FloatingActionButton>(R.id.clearFlaButton)
        clearFlaButton.setOnClickListener {
            // Deletes the stored list first, so the next load falls back to the empty default and
            // shows the hint.
            Paper.book().delete("collection")
            adapter.dataList.clear()
            adapter.notifyDataSetChanged()
            getView()!!.findViewById<TextView>(R.id.hitTextView).visibility = View.VISIBLE
        }
        initialCollection()
    }

    /**
     * Runs in lifecycleScope, so the job is cancelled when the fragment's lifecycle is destroyed.
     */
    private fun initialCollection() = lifecycleScope.launch {
        val collection =
            Paper.book().read("collection", mutableListOf<ResInfo>())
        if (collection.isEmpty()) {
            view!!.findViewById<TextView>(R.id.hitTextView).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.hitTextView).visibility = View.GONE
            // Clearing before addAll keeps a repeated load from duplicating items.
            adapter.dataList.clear()
            adapter.dataList.addAll(collection)
            adapter.notifyDataSetChanged()
        }
    }
}

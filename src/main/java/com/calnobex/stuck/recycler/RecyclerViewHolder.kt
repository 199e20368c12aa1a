/*
 * Holder that exposes its row view for click wiring and data binding.
 */
package com.calnobex.stuck.recycler

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {

    // 通过DataBinding把数据绑定到布局变量varId上
    fun bindData(varId: Int, item: Any?) {
        DataBindingUtil.bind<ViewDataBinding>(convertView)?.run {
            setVariable(varId, item)
            // Runs the binding now rather than on the next frame, so the row shows its item
            // immediately.
            executePendingBindings()
        }
    }
}

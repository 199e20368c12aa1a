/*
 * Attaches a data-binding adapter to a RecyclerView or ViewPager2 in one call. Each row's item is
 * bound to the layout variable varId, and block configures the adapter before it is attached.
 */
package com.calnobex.stuck.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

// 创建以DataBinding变量varId绑定每一项的适配器
private fun <T> bindingAdapter(layout: Int, varId: Int) =
    object : RecyclerAdapter<T>(layout, mutableListOf()) {
        override fun convert(holder: RecyclerViewHolder, item: T, position: Int) {
            holder.bindData(varId, item)
        }
    }

fun <T> RecyclerView.deployAdapter(
    layout: Int,
    varId: Int,
    block: RecyclerAdapter<T>.() -> Unit = {}
): RecyclerAdapter<T> {
    // The adapter starts with an empty list, so rows appear only after block or a later
    // setDataList supplies data.
    val recyclerAdapter = bindingAdapter<T>(layout, varId).apply(block)
    // 未指定布局管理器时沿用已有的，都没有则纵向线性排列
    layoutManager = recyclerAdapter.layoutManager ?: layoutManager ?: LinearLayoutManager(context)
    adapter = recyclerAdapter
    return recyclerAdapter
}

fun <T> ViewPager2.deployAdapter(
    layout: Int,
    varId: Int,
    block: RecyclerAdapter<T>.() -> Unit = {}
): RecyclerAdapter<T> {
    val recyclerAdapter = bindingAdapter<T>(layout, varId).apply(block)
    // This version never reads recyclerAdapter.layoutManager, so a layout manager set in block has
    // no effect here.
    adapter = recyclerAdapter
    return recyclerAdapter
}

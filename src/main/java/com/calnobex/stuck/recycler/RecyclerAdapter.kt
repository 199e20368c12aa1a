/*
 * Generic single-layout RecyclerView adapter: every row inflates the same layout, and
 * onBindViewHolder runs the subclass's convert, then an optional onConvert callback, then wires
 * the one click callback.
 */
package com.calnobex.stuck.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class RecyclerAdapter<T>(private val layout: Int, list: MutableList<T>) :
    RecyclerView.Adapter<RecyclerViewHolder>() {

    // 列表数据
    var dataList: MutableList<T> = list
        /**
         * Renamed on the JVM because the property's setter would clash with setDataList. Assigning
         * the property does not notify the RecyclerView; setDataList does.
         */
        @JvmName("assignDataList") set

    // 布局管理器，deployAdapter时设置给RecyclerView
    internal var layoutManager: RecyclerView.LayoutManager? = null

    private var itemClick: ((View, T, Int) -> Unit)? = null

    private var itemConvert: ((RecyclerViewHolder, T, Int) -> Unit)? = null

    fun setDataList(list: MutableList<T>) {
        dataList = list
        notifyDataSetChanged()
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        this.layoutManager = layoutManager
    }

    fun onItemClick(block: (view: View, item: T, position: Int) -> Unit) {
        itemClick = block
    }

    fun onConvert(block: (holder: RecyclerViewHolder, item: T, position: Int) -> Unit) {
        itemConvert = block
    }

    open fun convert(holder: RecyclerViewHolder, item: T, position: Int) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder =
        RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val item = dataList[position]
        convert(holder, item, position)
        itemConvert?.invoke(holder, item, position)
        holder.convertView.setOnClickListener { view ->
            // 点击时取当前位置，数据变动后依然正确
            val index = holder.adapterPosition
            // Example: a row bound at 3 whose item 0 is then removed with notifyItemRemoved
            // reports 2 here, so dataList[2] is still the clicked item. NO_POSITION means the item
            // is being removed, and the click is dropped.
            if (index != RecyclerView.NO_POSITION) itemClick?.invoke(view, dataList[index], index)
        }
    }

    override fun getItemCount(): Int = dataList.size
}

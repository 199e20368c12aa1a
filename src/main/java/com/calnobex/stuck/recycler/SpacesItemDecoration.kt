/*
 * Gives every item, the last one included, the same pixel gap; no gap is added before the first
 * item.
 */
package com.calnobex.stuck.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项间距：横向列表在每项右侧留出space，纵向列表在每项下方留出space
 */
class SpacesItemDecoration(private val space: Int, private val orientation: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Any orientation value other than HORIZONTAL counts as vertical.
        if (orientation == RecyclerView.HORIZONTAL) outRect.right = space
        else outRect.bottom = space
    }
}

/*
 * Feeds a list of video-frame bitmaps into a recycler, binding each bitmap to its holder under the
 * binding variable id passed in.
 */
package com.calnobex.stuck.ui.clip

import android.graphics.Bitmap

import com.calnobex.stuck.recycler.RecyclerAdapter
import com.calnobex.stuck.recycler.RecyclerViewHolder

class ChooseRecyclerAdapter(layout: Int, private val varId: Int, list: MutableList<Bitmap>) : RecyclerAdapter<Bitmap>(layout, list) {

    override fun convert(holder: RecyclerViewHolder, item: Bitmap, position: Int) {
        holder.bindData(varId, item)
    }
}

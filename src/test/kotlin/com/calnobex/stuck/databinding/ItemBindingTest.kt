/*
 * Checks RecyclerViewHolder.bindData against real data-binding layouts, inflated with no parent,
 * as the adapter would inflate them. Each test binds a variable twice, or first with null and then
 * with a value, to model a recycled view. It then reads the bound views directly. A plain
 * Application is configured, so no app startup or activity is involved.
 */
package com.calnobex.stuck.databinding

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.recycler.RecyclerViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemBindingTest {

    // inflated as RecyclerAdapter does; bindData finds the binding through DataBindingUtil.bind
    private fun holder(layout: Int) = RecyclerViewHolder(
        LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null, false)
    )

    @Test
    fun recycledMineItemShowsTheLatestContent() {
        val holder = holder(R.layout.item_mine)
        holder.bindData(BR.content, "个人中心")
        // the layout tag is gone after the first bind: a recycled view is found by its binding
        holder.bindData(BR.content, "我的收藏")
        // The text view is the layout root here, so convertView itself carries the second bound
        // value.
        assertEquals("我的收藏", (holder.convertView as TextView).text.toString())
    }

    @Test
    fun reboundHomePageKeepsOneSpacing() {
        val holder = holder(R.layout.item_home_viewpager)
        holder.bindData(BR.resInfoList, listOf(ResInfo("vlog")))
        // A second bind of the list must not stack another item decoration on the inner list:
        // after two binds the count is still one.
        holder.bindData(BR.resInfoList, listOf(ResInfo("daily")))
        assertEquals(1, holder.convertView.findViewById<RecyclerView>(R.id.kindRecyclerView).itemDecorationCount)
    }

    @Test
    fun filterItemSkipsTheImageAdapterWhileThePairIsNull() {
        val holder = holder(R.layout.item_filter)
        val image = holder.convertView.findViewById<ImageView>(R.id.filterImageView)
        // setImageBitmap takes no null: with a null pair it is not called
        holder.bindData(BR.pair, null)
        // With a null pair the image keeps no drawable at all.
        assertNull(image.drawable)

        // A 4 by 4 bitmap is enough, since the check is identity through assertSame, not pixel
        // content.
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        holder.bindData(BR.pair, "黑白" to bitmap)
        // Both halves of the pair are bound: the first to the name text, the second to the image
        // view's bitmap drawable.
        assertEquals("黑白", holder.convertView.findViewById<TextView>(R.id.filterNameText).text.toString())
        assertSame(bitmap, (image.drawable as BitmapDrawable).bitmap)
    }
}

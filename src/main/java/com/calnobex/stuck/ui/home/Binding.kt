/*
 * Data-binding adapters for the home screen. One loads an image URL into an ImageView with Glide,
 * resized, with rounded corners and a cross-fade. The other fills a RecyclerView with a two-column
 * grid of ResInfo items, and each item opens another screen when tapped.
 */
package com.calnobex.stuck.ui.home

import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.databinding.BindingAdapter
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.calnobex.stuck.BR
import com.calnobex.stuck.R
import com.calnobex.stuck.entity.ResInfo
import com.calnobex.stuck.recycler.SpacesItemDecoration
import com.calnobex.stuck.recycler.deployAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The Glide request is started inside a coroutine on the main dispatcher, so Glide is always
 * called from the UI thread, and the launched Job is returned.
 */
@BindingAdapter("app:oos_image")
fun setImageSrc(imageView: ImageView, imageUrl: String): Job =
    GlobalScope.launch(Dispatchers.Main) {
        Glide.with(imageView)
            .load(imageUrl)
            .override(200, 352)
            .placeholder(R.drawable.ic_placeholder_black)
            .apply(
                RequestOptions
                    .bitmapTransform(
                        RoundedCorners(
                            20
                        )
                    )
            )
            .transition(DrawableTransitionOptions.withCrossFade(500)).into(imageView)
    }

@BindingAdapter("app:home_res_info_list")
fun setRecyclerData(recyclerView: RecyclerView, list: List<ResInfo>) {
    // The spacing is added on the first bind only, so a rebind keeps the same gaps.
    if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(SpacesItemDecoration(20, RecyclerView.VERTICAL))
    recyclerView.deployAdapter(R.layout.item_tab_temp, BR.resInfo) {
        // With two columns, the six items at most make three rows.
        setLayoutManager(GridLayoutManager(recyclerView.context, 2))
        // Only the first six entries are shown on the home screen
        setDataList(list.take(6).toMutableList())
        // The clicked item goes under the key "temp", and the third callback argument is ignored.
        onItemClick { view, temp, _ ->
            Navigation.findNavController(view)
                .navigate(R.id.action_homeFragment_to_tempFragment, bundleOf("temp" to temp))

        }
    }

}

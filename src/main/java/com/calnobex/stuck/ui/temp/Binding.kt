/*
 * Data-binding adapter for app:local_image that loads the image file at the given path into the
 * ImageView with Glide, launched on the main dispatcher, with a placeholder until it loads.
 */
package com.calnobex.stuck.ui.temp

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.calnobex.stuck.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@BindingAdapter("app:local_image")
fun setImageLocal(imageView: ImageView, imagePath: String) = GlobalScope.launch(Dispatchers.Main) {
    Glide.with(imageView)
        .load(File(imagePath))
        .placeholder(R.drawable.ic_placeholder_black)
        .into(imageView)
}

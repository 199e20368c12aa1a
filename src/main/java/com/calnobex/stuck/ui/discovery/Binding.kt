/*
 * Provides a data binding attribute that loads an image URL into an ImageView with Glide.
 */
package com.calnobex.stuck.ui.discovery

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.calnobex.stuck.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Layouts set app:oos_full_image to a URL, and the placeholder shows until the image loads.
 */
@BindingAdapter("app:oos_full_image")
fun setImageFull(imageView: ImageView, imageUrl: String): Job =
    GlobalScope.launch(Dispatchers.Main) {
        Glide.with(imageView)
            .load(imageUrl)
            .placeholder(R.drawable.ic_placeholder_black)
            .into(imageView)
    }

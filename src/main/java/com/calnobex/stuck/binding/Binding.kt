/*
 * Data binding adapters letting layout XML attributes set an image resource, a bitmap, a text
 * color written as a string, or a start-side drawable.
 */
package com.calnobex.stuck.binding

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.calnobex.stuck.constant.zero

@BindingAdapter("app:image_src")
fun setImageSrc(imageView: ImageView, imageRes: Int) {
    imageView.setImageResource(imageRes)
}

@BindingAdapter("app:info_textColor")
fun setTextColor(textView: TextView, color: String) {
    // Color.parseColor throws IllegalArgumentException for unrecognized color strings.
    textView.setTextColor(Color.parseColor(color))
}

@BindingAdapter("app:drawable_start")
fun setTextDrawableStart(textView: TextView, imageRes: Int) {
    val drawable = textView.context.getDrawable(imageRes)
    // setCompoundDrawablesRelative draws at the drawable's existing bounds, so they are set to its
    // minimum size first.
    drawable?.setBounds(zero, zero, drawable.minimumWidth, drawable.minimumHeight)
    textView.setCompoundDrawablesRelative(drawable, null, null, null)
}

@BindingAdapter("app:image_bitmap")
fun setImageBitmap(imageView: ImageView, bitmap: Bitmap) {
    imageView.setImageBitmap(bitmap)
}

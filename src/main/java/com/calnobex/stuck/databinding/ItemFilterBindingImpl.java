/*
 * Binds a Pair of filter name and preview Bitmap into item_filter: the name goes to a text view
 * and the preview to the shared image_bitmap adapter, both found by id under the root.
 */
package com.calnobex.stuck.databinding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calnobex.stuck.BR;
import com.calnobex.stuck.R;
import com.calnobex.stuck.binding.BindingKt;

import kotlin.Pair;

/**
 * item_filter: pair(7), the filter's name as text and its preview through app:image_bitmap.
 */
public class ItemFilterBindingImpl extends SingleVariableBinding {
    private final ImageView imageView;
    private final TextView nameText;
    private Pair<String, Bitmap> mPair;

    public ItemFilterBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        imageView = root.findViewById(R.id.filterImageView);
        nameText = root.findViewById(R.id.filterNameText);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.pair) {
            return false;
        }
        // The generic cast is unchecked, so a Pair of other types is accepted here and only fails
        // with ClassCastException when executeBindings reads it.
        mPair = (Pair<String, Bitmap>) variable;
        variableChanged(BR.pair);
        return true;
    }

    @Override
    protected void executeBindings() {
        bindingsExecuted();
        Pair<String, Bitmap> pair = mPair;
        Bitmap bitmap = pair == null ? null : pair.getSecond();
        // Example: Pair("Mono", bmp) sets the text to Mono and the image to bmp; a null Pair
        // clears the text but leaves the image.
        TextViewBindingAdapter.setText(nameText, pair == null ? null : pair.getFirst());
        if (bitmap != null) {
            BindingKt.setImageBitmap(imageView, bitmap);
        }
    }
}

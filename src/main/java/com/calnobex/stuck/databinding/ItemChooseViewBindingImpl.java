/*
 * Binds a Bitmap into item_choose_view, whose root is the ImageView itself: setVariable stores it
 * and marks the binding dirty, and executeBindings hands it to the shared image_bitmap adapter.
 */
package com.calnobex.stuck.databinding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.calnobex.stuck.BR;
import com.calnobex.stuck.binding.BindingKt;

/**
 * item_choose_view: bitmap(2) through app:image_bitmap.
 */
public class ItemChooseViewBindingImpl extends SingleVariableBinding {
    private final ImageView imageView;
    private Bitmap mBitmap;

    public ItemChooseViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        imageView = (ImageView) root;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id is refused with false and nothing changes.
        if (variableId != BR.bitmap) {
            return false;
        }
        mBitmap = (Bitmap) variable;
        variableChanged(BR.bitmap);
        return true;
    }

    @Override
    protected void executeBindings() {
        bindingsExecuted();
        Bitmap bitmap = mBitmap;
        // A null bitmap skips the adapter, leaving the view's current image.
        if (bitmap != null) {
            BindingKt.setImageBitmap(imageView, bitmap);
        }
    }
}

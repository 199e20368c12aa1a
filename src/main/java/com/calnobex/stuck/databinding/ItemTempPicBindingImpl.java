/*
 * Binds a local image path into item_temp_pic, whose root is the ImageView, through the temp
 * screen's setImageLocal.
 */
package com.calnobex.stuck.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.calnobex.stuck.BR;
import com.calnobex.stuck.ui.temp.BindingKt;

/**
 * item_temp_pic: imagePath(5) through app:local_image.
 */
public class ItemTempPicBindingImpl extends SingleVariableBinding {
    private final ImageView imageView;
    private String mImagePath;

    public ItemTempPicBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        imageView = (ImageView) root;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.imagePath) {
            return false;
        }
        mImagePath = (String) variable;
        variableChanged(BR.imagePath);
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared first, so a path set while this pass runs triggers another pass rather than
        // being lost.
        bindingsExecuted();
        String imagePath = mImagePath;
        // Only a null path skips the call; the view then keeps its current image.
        if (imagePath != null) {
            BindingKt.setImageLocal(imageView, imagePath);
        }
    }
}

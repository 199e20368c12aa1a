/*
 * Binds a ResInfo into item_hot_temp, whose root is the ImageView, and loads its thumbnail URL
 * through the home screen's setImageSrc. A subclass inherits this whole binding, so changes here
 * reach both layouts.
 */
package com.calnobex.stuck.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.calnobex.stuck.BR;
import com.calnobex.stuck.entity.ResInfo;
import com.calnobex.stuck.ui.home.BindingKt;

/**
 * item_hot_temp: resInfo(8), its thumbnailUrl through app:oos_image (item_tab_temp extends it).
 */
public class ItemHotTempBindingImpl extends SingleVariableBinding {
    private final ImageView imageView;
    private ResInfo mResInfo;

    public ItemHotTempBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        imageView = (ImageView) root;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.resInfo) {
            return false;
        }
        mResInfo = (ResInfo) variable;
        variableChanged(BR.resInfo);
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the field is read, so a setVariable landing during this pass marks the
        // binding dirty again and gets its own pass.
        bindingsExecuted();
        ResInfo resInfo = mResInfo;
        // A null ResInfo or thumbnail URL skips the call rather than clearing the image.
        String thumbnailUrl = resInfo == null ? null : resInfo.getThumbnailUrl();
        if (thumbnailUrl != null) {
            BindingKt.setImageSrc(imageView, thumbnailUrl);
        }
    }
}

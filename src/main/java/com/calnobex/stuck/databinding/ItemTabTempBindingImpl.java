package com.calnobex.stuck.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * item_tab_temp: resInfo(8), its thumbnailUrl through app:oos_image, the same binding as
 * item_hot_temp's.
 */
public class ItemTabTempBindingImpl extends ItemHotTempBindingImpl {
    public ItemTabTempBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

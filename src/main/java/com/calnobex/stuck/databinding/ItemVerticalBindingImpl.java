/*
 * Binds an ItemData into item_vertical: the title and subtitle go into two text views and the
 * image resource into an image view, all three found by id under the root.
 */
package com.calnobex.stuck.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calnobex.stuck.BR;
import com.calnobex.stuck.R;
import com.calnobex.stuck.binding.BindingKt;
import com.calnobex.stuck.entity.ItemData;

/**
 * item_vertical: itemData(6), its title and subTitle as texts and imageRes through app:image_src.
 */
public class ItemVerticalBindingImpl extends SingleVariableBinding {
    private final ImageView imageView;
    private final TextView titleText;
    private final TextView subTitleText;
    private ItemData mItemData;

    public ItemVerticalBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        imageView = root.findViewById(R.id.verticalImageView);
        titleText = root.findViewById(R.id.verticalTitleText);
        subTitleText = root.findViewById(R.id.verticalSubTitleText);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.itemData) {
            return false;
        }
        mItemData = (ItemData) variable;
        variableChanged(BR.itemData);
        return true;
    }

    @Override
    protected void executeBindings() {
        bindingsExecuted();
        ItemData itemData = mItemData;
        TextViewBindingAdapter.setText(titleText, itemData == null ? null : itemData.getTitle());
        // The texts are set even for a null item, which clears them, while the image below is set
        // only for a non-null item.
        TextViewBindingAdapter.setText(subTitleText, itemData == null ? null : itemData.getSubTitle());
        if (itemData != null) {
            // This setImageSrc comes from the shared binding package, not the home screen's
            // URL-loading one that ItemHotTempBindingImpl calls.
            BindingKt.setImageSrc(imageView, itemData.getImageRes());
        }
    }
}

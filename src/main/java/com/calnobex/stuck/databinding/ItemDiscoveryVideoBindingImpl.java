/*
 * Binds a ResInfo into item_discovery_video. Only its thumbnail URL is used, passed to the
 * discovery screen's full-image adapter on an ImageView found inside the root.
 */
package com.calnobex.stuck.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.calnobex.stuck.BR;
import com.calnobex.stuck.R;
import com.calnobex.stuck.entity.ResInfo;
import com.calnobex.stuck.ui.discovery.BindingKt;

/**
 * item_discovery_video: resInfo(8), its thumbnailUrl through app:oos_full_image.
 */
public class ItemDiscoveryVideoBindingImpl extends SingleVariableBinding {
    private final ImageView imageView;
    private ResInfo mResInfo;

    public ItemDiscoveryVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Looked up once here, since the image is a child of the root rather than the root itself.
        imageView = root.findViewById(R.id.discoveryImageView);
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
        bindingsExecuted();
        ResInfo resInfo = mResInfo;
        // A null ResInfo and a null URL both skip the adapter, keeping the current image.
        String thumbnailUrl = resInfo == null ? null : resInfo.getThumbnailUrl();
        if (thumbnailUrl != null) {
            BindingKt.setImageFull(imageView, thumbnailUrl);
        }
    }
}

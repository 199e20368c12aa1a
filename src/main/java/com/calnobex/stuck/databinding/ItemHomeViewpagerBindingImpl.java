/*
 * Binds a list of ResInfo into item_home_viewpager by handing it to the home screen's
 * setRecyclerData, on the RecyclerView found inside the root.
 */
package com.calnobex.stuck.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.calnobex.stuck.BR;
import com.calnobex.stuck.R;
import com.calnobex.stuck.entity.ResInfo;
import com.calnobex.stuck.ui.home.BindingKt;

import java.util.List;

/**
 * item_home_viewpager: resInfoList(9) through app:home_res_info_list.
 */
public class ItemHomeViewpagerBindingImpl extends SingleVariableBinding {
    private final RecyclerView recyclerView;
    private List<ResInfo> mResInfoList;

    public ItemHomeViewpagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.kindRecyclerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.resInfoList) {
            return false;
        }
        // Unchecked cast: element types are not verified until the list's items are used.
        mResInfoList = (List<ResInfo>) variable;
        variableChanged(BR.resInfoList);
        return true;
    }

    @Override
    protected void executeBindings() {
        bindingsExecuted();
        List<ResInfo> resInfoList = mResInfoList;
        // A null list skips the call, so the RecyclerView keeps the data it had; an empty list is
        // still passed on.
        if (resInfoList != null) {
            BindingKt.setRecyclerData(recyclerView, resInfoList);
        }
    }
}

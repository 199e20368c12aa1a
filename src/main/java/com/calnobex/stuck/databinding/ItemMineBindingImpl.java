/*
 * Binds one string as the text of an item_mine row; the root is the TextView.
 */
package com.calnobex.stuck.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calnobex.stuck.BR;

/**
 * item_mine: content(3) as the row's text.
 */
public class ItemMineBindingImpl extends SingleVariableBinding {
    private final TextView textView;
    private String mContent;

    public ItemMineBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        textView = (TextView) root;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.content) {
            return false;
        }
        // The cast accepts null, which later clears the row's text; a non-String value throws
        // ClassCastException here.
        mContent = (String) variable;
        variableChanged(BR.content);
        return true;
    }

    @Override
    protected void executeBindings() {
        bindingsExecuted();
        // Also runs with null, on a pass that follows the constructor's invalidateAll before any
        // content is set.
        TextViewBindingAdapter.setText(textView, mContent);
    }
}

/*
 * Binds an effect name as the text of item_douyin_effect, whose root is the TextView.
 */
package com.calnobex.stuck.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calnobex.stuck.BR;

/**
 * item_douyin_effect: effectName(4) as the text.
 */
public class ItemDouyinEffectBindingImpl extends SingleVariableBinding {
    private final TextView textView;
    private String mEffectName;

    public ItemDouyinEffectBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        textView = (TextView) root;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.effectName) {
            return false;
        }
        mEffectName = (String) variable;
        variableChanged(BR.effectName);
        return true;
    }

    @Override
    protected void executeBindings() {
        bindingsExecuted();
        // Null is passed through rather than skipped, so a null name clears the text.
        // TextViewBindingAdapter.setText returns early when the text has not changed, so rebinding
        // the same name does not reset the view.
        TextViewBindingAdapter.setText(textView, mEffectName);
    }
}

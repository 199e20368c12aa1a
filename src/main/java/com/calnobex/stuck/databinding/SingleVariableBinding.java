package com.calnobex.stuck.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * What the item bindings share: one variable, no observed fields, and a dirty flag that
 * executePendingBindings checks before it calls executeBindings.
 */
abstract class SingleVariableBinding extends ViewDataBinding {
    private boolean dirty;

    SingleVariableBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The "layout/<name>_0" tag has done its job in the mapper; the view keeps its binding
        // under the runtime's own tag.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /** Called by setVariable after the field is stored. */
    protected void variableChanged(int variableId) {
        synchronized (this) {
            dirty = true;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
    }

    /** Clears the dirty flag; executeBindings calls it before reading its field. */
    protected void bindingsExecuted() {
        synchronized (this) {
            dirty = false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }
}

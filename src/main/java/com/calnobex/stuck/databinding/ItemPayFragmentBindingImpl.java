/*
 * Binds an AmountItem into item_pay_fragment, writing its title and price into two text views
 * found by id; the item's id is not displayed.
 */
package com.calnobex.stuck.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calnobex.stuck.BR;
import com.calnobex.stuck.R;
import com.calnobex.stuck.sub.entity.AmountItem;

/**
 * item_pay_fragment: amountItem(1), its title and price as texts.
 */
public class ItemPayFragmentBindingImpl extends SingleVariableBinding {
    private final TextView titleText;
    private final TextView priceText;
    private AmountItem mAmountItem;

    public ItemPayFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        titleText = root.findViewById(R.id.payTitleText);
        priceText = root.findViewById(R.id.payPriceText);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != BR.amountItem) {
            return false;
        }
        mAmountItem = (AmountItem) variable;
        variableChanged(BR.amountItem);
        return true;
    }

    @Override
    protected void executeBindings() {
        bindingsExecuted();
        AmountItem amountItem = mAmountItem;
        // Both texts are set on every pass, so a null item clears them instead of leaving old
        // values. Example: AmountItem(1, "Month", "9.90") shows Month and 9.90, with the price
        // string displayed exactly as given and no formatting.
        TextViewBindingAdapter.setText(titleText, amountItem == null ? null : amountItem.getTitle());
        TextViewBindingAdapter.setText(priceText, amountItem == null ? null : amountItem.getPrice());
    }
}

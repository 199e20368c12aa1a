// Stands in for com.shineyie.android.base.constant.MarcketChannel (the app maker's base library, not
// served): the market channel the app reports.
package com.shineyie.android.base.constant;

public enum MarcketChannel {
    OTHERS
}

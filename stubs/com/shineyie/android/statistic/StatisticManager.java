// Stands in for com.shineyie.android.statistic.StatisticManager (the app maker's statistics library,
// not served): a plain stand-in that records nothing.
package com.shineyie.android.statistic;

import android.content.Context;

import com.shineyie.android.base.constant.MarcketChannel;

public class StatisticManager {

    public static void init(Context context, MarcketChannel channel, boolean debug) {
    }
}

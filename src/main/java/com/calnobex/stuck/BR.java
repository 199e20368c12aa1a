/*
 * Gives each bindable property name a fixed integer id from 0 to 9, which InnerBrLookup in
 * DataBinderMapperImpl maps back to the same names.
 */
package com.calnobex.stuck;

public class BR {
    public static final int _all = 0;
    public static final int amountItem = 1;
    public static final int bitmap = 2;
    public static final int content = 3;
    public static final int effectName = 4;
    public static final int imagePath = 5;
    public static final int itemData = 6;
    public static final int pair = 7;
    public static final int resInfo = 8;
    public static final int resInfoList = 9;
}

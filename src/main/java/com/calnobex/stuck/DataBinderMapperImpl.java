/*
 * Maps layout resource ids and root-view tags to generated ViewDataBinding classes for eleven item
 * layouts. getDataBinder converts a layout id to a local code through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks that the view's tag names the same layout, and builds the matching binding; getLayoutId
 * runs the other way, from tag to layout id, through InnerLayoutIdLookup. convertBrIdToString
 * turns BR property ids back into their names, and collectDependencies returns the mapper of the
 * base adapters library. All tables are static and filled in static initializers, so every
 * instance shares them.
 */
package com.calnobex.stuck;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calnobex.stuck.databinding.ItemChooseViewBindingImpl;
import com.calnobex.stuck.databinding.ItemDiscoveryVideoBindingImpl;
import com.calnobex.stuck.databinding.ItemDouyinEffectBindingImpl;
import com.calnobex.stuck.databinding.ItemFilterBindingImpl;
import com.calnobex.stuck.databinding.ItemHomeViewpagerBindingImpl;
import com.calnobex.stuck.databinding.ItemHotTempBindingImpl;
import com.calnobex.stuck.databinding.ItemMineBindingImpl;
import com.calnobex.stuck.databinding.ItemPayFragmentBindingImpl;
import com.calnobex.stuck.databinding.ItemTabTempBindingImpl;
import com.calnobex.stuck.databinding.ItemTempPicBindingImpl;
import com.calnobex.stuck.databinding.ItemVerticalBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
     * mean that a layout is not handled by this mapper.
     */
    private static final int LAYOUT_ITEMCHOOSEVIEW = 1;
    private static final int LAYOUT_ITEMDISCOVERYVIDEO = 2;
    private static final int LAYOUT_ITEMDOUYINEFFECT = 3;
    private static final int LAYOUT_ITEMFILTER = 4;
    private static final int LAYOUT_ITEMHOMEVIEWPAGER = 5;
    private static final int LAYOUT_ITEMHOTTEMP = 6;
    private static final int LAYOUT_ITEMMINE = 7;
    private static final int LAYOUT_ITEMPAYFRAGMENT = 8;
    private static final int LAYOUT_ITEMTABTEMP = 9;
    private static final int LAYOUT_ITEMTEMPPIC = 10;
    private static final int LAYOUT_ITEMVERTICAL = 11;
    /**
     * Sized for the eleven entries put in the static block below; keys are R.layout ids and values
     * are the LAYOUT_ codes above.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

    static {
        // Each put pairs an R.layout id with one LAYOUT_ code; a layout added here also needs a
        // case in getDataBinder and a tag in InnerLayoutIdLookup to be bound.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_view, LAYOUT_ITEMCHOOSEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_discovery_video, LAYOUT_ITEMDISCOVERYVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_douyin_effect, LAYOUT_ITEMDOUYINEFFECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter, LAYOUT_ITEMFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_viewpager, LAYOUT_ITEMHOMEVIEWPAGER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hot_temp, LAYOUT_ITEMHOTTEMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mine, LAYOUT_ITEMMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pay_fragment, LAYOUT_ITEMPAYFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tab_temp, LAYOUT_ITEMTABTEMP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_temp_pic, LAYOUT_ITEMTEMPPIC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vertical, LAYOUT_ITEMVERTICAL);
    }

    /**
     * Single-view lookup: returns null for a layout this mapper does not know, and throws for a
     * known layout whose view is untagged or carries another layout's tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For an id missing from the table SparseIntArray.get yields 0, so the check below turns
        // any foreign layout into a null result.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag is read only for known layouts, so an untagged view of a foreign layout still
        // returns null rather than throwing.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The cases are the LAYOUT_ codes stored in the static block; a code with no case falls
        // to default.
        switch (localizedLayoutId) {
            case LAYOUT_ITEMCHOOSEVIEW:
                // Tags must match exactly, including the _0 suffix; e.g. a tag of
                // "layout/item_filter_0" on the item_choose_view layout throws
                // IllegalArgumentException instead of returning null.
                if ("layout/item_choose_view_0".equals(tag)) {
                    return new ItemChooseViewBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_choose_view is invalid. Received: " + tag);
            case LAYOUT_ITEMDISCOVERYVIDEO:
                if ("layout/item_discovery_video_0".equals(tag)) {
                    return new ItemDiscoveryVideoBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_discovery_video is invalid. Received: " + tag);
            case LAYOUT_ITEMDOUYINEFFECT:
                if ("layout/item_douyin_effect_0".equals(tag)) {
                    return new ItemDouyinEffectBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_douyin_effect is invalid. Received: " + tag);
            case LAYOUT_ITEMFILTER:
                if ("layout/item_filter_0".equals(tag)) {
                    return new ItemFilterBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_filter is invalid. Received: " + tag);
            case LAYOUT_ITEMHOMEVIEWPAGER:
                if ("layout/item_home_viewpager_0".equals(tag)) {
                    return new ItemHomeViewpagerBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_home_viewpager is invalid. Received: " + tag);
            case LAYOUT_ITEMHOTTEMP:
                if ("layout/item_hot_temp_0".equals(tag)) {
                    return new ItemHotTempBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_hot_temp is invalid. Received: " + tag);
            case LAYOUT_ITEMMINE:
                if ("layout/item_mine_0".equals(tag)) {
                    return new ItemMineBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_mine is invalid. Received: " + tag);
            case LAYOUT_ITEMPAYFRAGMENT:
                if ("layout/item_pay_fragment_0".equals(tag)) {
                    return new ItemPayFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_pay_fragment is invalid. Received: " + tag);
            case LAYOUT_ITEMTABTEMP:
                if ("layout/item_tab_temp_0".equals(tag)) {
                    return new ItemTabTempBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_tab_temp is invalid. Received: " + tag);
            case LAYOUT_ITEMTEMPPIC:
                if ("layout/item_temp_pic_0".equals(tag)) {
                    return new ItemTempPicBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_temp_pic is invalid. Received: " + tag);
            case LAYOUT_ITEMVERTICAL:
                if ("layout/item_vertical_0".equals(tag)) {
                    return new ItemVerticalBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_vertical is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns before views[0] is read, which would otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // None of the eleven layouts has a multi-view case, so a known layout whose first view is
        // tagged still gives null; only an untagged first view of a known layout throws.
        if (localizedLayoutId <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * Returns 0 for a null tag or one absent from InnerLayoutIdLookup, e.g. "layout/item_mine_1";
     * the assignment inside the condition reads the map only once.
     */
    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal;
    }

    /**
     * SparseArray.get returns null for ids outside 0 to 9, so an unknown BR id maps to null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Builds a new list and a new mapper on each call; the list has capacity 1 for its single
     * entry.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Reverse of BR: each constant's value maps to its field name. As a nested class, its table is
     * built when convertBrIdToString first reads it, not when the outer class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(10);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "amountItem");
            sKeys.put(2, "bitmap");
            sKeys.put(3, "content");
            sKeys.put(4, "effectName");
            sKeys.put(5, "imagePath");
            sKeys.put(6, "itemData");
            sKeys.put(7, "pair");
            sKeys.put(8, "resInfo");
            sKeys.put(9, "resInfoList");
        }
    }

    /**
     * Inverse of the tag checks in getDataBinder: each expected tag maps to its R.layout id. Every
     * key ends in _0, so a tag with any other suffix is unknown and getLayoutId returns 0.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(11);

        private InnerLayoutIdLookup() {
        }

        static {
            sKeys.put("layout/item_choose_view_0", R.layout.item_choose_view);
            sKeys.put("layout/item_discovery_video_0", R.layout.item_discovery_video);
            sKeys.put("layout/item_douyin_effect_0", R.layout.item_douyin_effect);
            sKeys.put("layout/item_filter_0", R.layout.item_filter);
            sKeys.put("layout/item_home_viewpager_0", R.layout.item_home_viewpager);
            sKeys.put("layout/item_hot_temp_0", R.layout.item_hot_temp);
            sKeys.put("layout/item_mine_0", R.layout.item_mine);
            sKeys.put("layout/item_pay_fragment_0", R.layout.item_pay_fragment);
            sKeys.put("layout/item_tab_temp_0", R.layout.item_tab_temp);
            sKeys.put("layout/item_temp_pic_0", R.layout.item_temp_pic);
            sKeys.put("layout/item_vertical_0", R.layout.item_vertical);
        }
    }
}

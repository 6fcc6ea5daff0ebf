package com.cydelor.selfiecam.menu.filter;

import android.content.Context;
import android.text.TextUtils;

import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.resource.model.FilterResource;

import filter.base.model.FilterItem;

import java.util.List;

public class FilterUtils {

    private FilterUtils() {
    }

    /**
     * The default filter is the first of the list, the picture as it is.
     */
    public static boolean isDefaultFilter(FilterWrapper wrapper) {
        List<FilterItem> items = FilterManager.getInstance().filterItems;
        return !items.isEmpty() && TextUtils.equals(items.get(0).getPath(), wrapper.getPath());
    }

    /**
     * The group an item is listed under: a filter's pack name, or the name of a pack not yet
     * downloaded (the keys of FilterManager.getGroupNames).
     */
    public static String groupNameOf(Context context, FilterItem item) {
        if (item instanceof FilterWrapper) {
            return ((FilterWrapper) item).getParentName();
        } else if (item instanceof FilterResource) {
            return ((FilterResource) item).getName(context);
        }
        return null;
    }
}

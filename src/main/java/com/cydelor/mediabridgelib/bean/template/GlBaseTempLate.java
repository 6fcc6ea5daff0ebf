package com.cydelor.mediabridgelib.bean.template;

import android.content.Context;

import filter.base.model.FilterItem;

/**
 * An item whose look comes from template images under its root folder: a makeup mask, an
 * atmosphere overlay or a filter's look-up table.
 */
public class GlBaseTempLate extends FilterItem {

    public GlBaseTempLate(Context context, String root) {
        super(context, root);
    }

    /**
     * Items take the colour of their pack, which the pack sets from its own package.
     */
    @Override
    public void setColor(int color) {
        super.setColor(color);
    }
}

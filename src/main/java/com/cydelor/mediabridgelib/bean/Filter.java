package com.cydelor.mediabridgelib.bean;

import android.content.Context;

import com.cydelor.mediabridgelib.bean.template.GlBaseTempLate;

/**
 * A colour filter as the renderer takes it (FilterView.setFilter): a template whose folder holds
 * the colour look-up table image.
 */
public class Filter extends GlBaseTempLate {

    public Filter(Context context, String root) {
        super(context, root);
    }
}

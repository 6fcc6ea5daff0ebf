package com.cydelor.selfiecam.resource.bean;

import android.content.Context;

import com.cydelor.mediabridgelib.bean.Filter;

/**
 * One filter of a filter pack, rooted at its entry folder, with the strength it is applied at.
 */
public class FilterWrapper extends Filter {

    public static final float DEFAULT_STRENGTH = 0.5f;

    private float strength = DEFAULT_STRENGTH;

    public FilterWrapper(Context context, String root) {
        super(context, root);
    }

    /**
     * @return strength in 0..1
     */
    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }
}

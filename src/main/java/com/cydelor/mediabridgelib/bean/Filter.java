package com.cydelor.mediabridgelib.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.cydelor.mediabridgelib.bean.template.GlBaseTempLate;

/**
 * A colour filter as the renderer takes it (FilterView.setFilter): a template whose folder holds
 * the colour look-up table image.
 */
public class Filter extends GlBaseTempLate {

    public static final String LUT = "lut.png";

    public Filter(Context context, String root) {
        super(context, root);
    }

    /**
     * The look-up table the colours are mapped through, or null when the folder has none.
     */
    public Bitmap getLut() {
        return createBitmap(LUT);
    }
}

package com.cydelor.selfiecam.resource.model;

import android.content.Context;

import com.sweet.selfie.makeuppro1.R;

/**
 * The "none" row heading a resource list; choosing it removes the applied effect.
 */
public class NoneResource extends Resource {

    public NoneResource(Context context) {
        super(context);
    }

    public String getName(Context context) {
        return context.getString(R.string.str_menu_none);
    }
}

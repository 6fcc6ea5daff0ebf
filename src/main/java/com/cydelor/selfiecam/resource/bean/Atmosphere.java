package com.cydelor.selfiecam.resource.bean;

import android.content.Context;

import com.cydelor.mediabridgelib.bean.template.GlBaseTempLate;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One effect of an atmosphere pack: the overlay image m.png in its entry folder, and optionally a
 * config.json whose "position" places it.
 */
public class Atmosphere extends GlBaseTempLate {

    public Atmosphere(Context context, String root) {
        super(context, root);
    }

    /**
     * Placement from the entry's config.json "position": transX, transY, scale, rotate, which
     * the engine reads as x and y (quarters of the image from its centre, y upwards), scale and
     * rotation in degrees.
     *
     * @return the values, or null when the entry has no placement
     */
    public float[] getPosition(Context context) {
        JSONObject config = readConfig(context);
        JSONArray values = config == null ? null : config.optJSONArray("position");
        if (values == null) {
            return null;
        }
        float[] position = new float[values.length()];
        for (int i = 0; i < position.length; i++) {
            position[i] = (float) values.optDouble(i);
        }
        return position;
    }
}

package com.cydelor.lurker.player;

import android.graphics.Bitmap;

/**
 * A tool of the edit renderer stand-in: its effect code, resource and last parameters.
 */
class ToolState {
    static final int TYPE_AMBIENCE = 120;

    final int type;
    String resourcePath;
    Bitmap resource;
    float[] params = new float[0];

    ToolState(int type) {
        this.type = type;
    }

    synchronized void setParams(float... values) {
        params = values.clone();
    }
}

/*
 * Blur parameters shared by effect codes 124, 125 and 126.
 */
package com.cydelor.render.param;

import android.graphics.PointF;

/**
 * A shaped blur around a sharp centre.
 */
public class ParamTransBlur extends ParamBase {
    /**
     * Starts at 1, a square image, until set.
     */
    public float imageAspect = 1.0F;
    public float rotate;
    public float innerRadius;
    public float diffRadius;
    public float strength;
    public int shapeType;
    public int action;
    public PointF center;

    @Override
    public boolean isEmpty() {
        // Only center starts null, so a blur counts as empty until a centre is given.
        return center == null;
    }

    @Override
    public String toString() {
        return "shape=" + shapeType + ", action=" + action + ", center=" + center + ", rotate=" + rotate
                + ", inner=" + innerRadius + ", diff=" + diffRadius + ", strength=" + strength;
    }
}

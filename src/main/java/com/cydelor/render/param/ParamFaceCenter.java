package com.cydelor.render.param;

import android.graphics.PointF;

/**
 * A deformation around a point of the face.
 */
public class ParamFaceCenter extends ParamBase {
    public boolean enabled;
    public int mode;
    public int typeId;
    public float radius;
    public PointF center = new PointF();
}

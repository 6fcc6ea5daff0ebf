package com.cydelor.render.param;

/**
 * Face tuning: a level per tune type.
 */
public class FaceTuneParam extends ParamBase {
    public float[] level;
    public float[] tuneType;
}

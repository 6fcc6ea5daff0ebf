package com.cydelor.render.param;

/**
 * The glitter mask-brush effect, with its colour.
 */
public class ParamTextColor extends ParamTextOutline {
    public float red;
    public float green;
    public float blue;
}

/*
 * Parameters of edit effect code 109: a strength plus a matrix.
 */
package com.cydelor.render.param;

public class ParamAffine extends ParamBase {
    public float strength;
    public float[] matrix;
}

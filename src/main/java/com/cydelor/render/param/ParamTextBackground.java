package com.cydelor.render.param;

/**
 * The halo mask-brush effect.
 */
public class ParamTextBackground extends ParamTextOutline {
}

package com.cydelor.render.param;

/**
 * Parameters of one edit effect.
 */
public abstract class ParamBase {
    /**
     * True when the parameters give the effect nothing to draw.
     */
    public boolean isEmpty() {
        return false;
    }
}

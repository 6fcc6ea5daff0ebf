package com.cydelor.render.param;

/**
 * Parameters of an effect drawn from a resource file.
 */
public abstract class ParamResource extends ParamBase {
    /** The resource is stored encrypted. */
    public boolean changed = false;
    /** The resource changed and must be loaded again. */
    public boolean resUpdate = false;
}

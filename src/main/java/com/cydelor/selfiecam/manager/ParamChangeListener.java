package com.cydelor.selfiecam.manager;

/**
 * Told by {@link ParamManager#notifyListener(int...)} which parameter groups changed, e.g. 1
 * beauty, 2 makeup, 3 filter, so the screen can apply them.
 */
public interface ParamChangeListener {
    void onParamChanged(int... params);
}

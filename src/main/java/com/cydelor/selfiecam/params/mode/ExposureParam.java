package com.cydelor.selfiecam.params.mode;

/**
 * Exposure requests of the editor: a reset, or a changed value to apply; both start false.
 */
public class ExposureParam {
    public boolean reset = false;
    public boolean changed = false;
}

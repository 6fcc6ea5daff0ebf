package com.cydelor.selfiecam.params.mode;

/**
 * Save and discard requests of the picture capture menu; both start false.
 */
public class ModeOptions {
    public boolean saveFlag = false;
    public boolean discardFlag = false;
}

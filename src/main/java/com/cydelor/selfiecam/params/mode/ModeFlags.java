/*
 * Three public request flags, all starting false, set and read by callers.
 */
package com.cydelor.selfiecam.params.mode;

public class ModeFlags {

    public boolean discardRequested = false;
    public boolean saveRequested = false;
    public boolean editRequested = false;
}

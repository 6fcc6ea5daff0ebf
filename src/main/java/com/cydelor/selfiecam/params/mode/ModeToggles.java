/*
 * Three public boolean flags, each starting false, for callers to set.
 */
package com.cydelor.selfiecam.params.mode;

public class ModeToggles {
    public boolean discardRequested = false;
    public boolean saveRequested = false;
    public boolean toggleC = false;
}

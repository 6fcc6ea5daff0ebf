package com.cydelor.selfiecam.params.mode;

/**
 * Plain mutable holder; all three toggles start false.
 */
public class ModeToggles {
    public boolean toggleA = false;
    public boolean toggleB = false;
    public boolean toggleC = false;
}

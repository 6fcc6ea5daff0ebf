package com.cydelor.selfiecam.params.mode;

/**
 * Plain mutable holder; all three flags start false.
 */
public class ModeFlags {

    public boolean flagA = false;
    public boolean flagB = false;
    public boolean flagC = false;
}

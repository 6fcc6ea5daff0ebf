package com.cydelor.selfiecam.menu;

/**
 * Tells the virtual menu list whether the item of the given type is in use, so it can be marked.
 */
public interface SelectionChecker {
    boolean isUsed(int type);
}

package com.cydelor.selfiecam.menu;

/**
 * Tells a menu list whether the item with the given id differs from its default, so the list can
 * mark it.
 */
public interface MenuItemChecker {
    boolean isChanged(int id);
}

package com.cydelor.selfiecam.menu;

/**
 * Recording events for the camera menus. Both do nothing unless a menu overrides them.
 */
public interface RecordCallback {
    default void onRecordStarted() {
    }

    default void onReset() {
    }
}

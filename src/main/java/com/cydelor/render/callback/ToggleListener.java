/*
 * Receives an on/off flag, and EditRenderView.captureFrame uses it to signal completion.
 */
package com.cydelor.render.callback;

public interface ToggleListener {
    void onToggle(boolean on);
}

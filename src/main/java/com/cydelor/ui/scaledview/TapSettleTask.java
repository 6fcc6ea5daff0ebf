package com.cydelor.ui.scaledview;

/**
 * Runs 300 ms after a lone tap, once no second tap made it a double tap: the tap clicks the view.
 */
class TapSettleTask implements Runnable {
    final ScaledTouchHandler owner;

    TapSettleTask(ScaledTouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isLocked()) {
            owner.view.performClick();
        }
    }
}

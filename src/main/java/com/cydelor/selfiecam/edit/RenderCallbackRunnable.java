/*
 * Posted to the view's thread after a render; it reports to the edit listener whether the
 * parameter manager has changes, and is skipped when either is null.
 */
package com.cydelor.selfiecam.edit;

class RenderCallbackRunnable implements Runnable {
    final RenderRunnable owner;

    RenderCallbackRunnable(RenderRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.view.imageEditListener != null && owner.view.paramManager != null) {
            owner.view.imageEditListener.onEdited(owner.view.paramManager.hasChanges());
        }
    }
}

package com.cydelor.selfiecam.edit;

/**
 * Tells the waiting listener, on the UI thread, that no bitmap could be rendered.
 */
class SaveFailureRunnable implements Runnable {
    final EditSaveCallback owner;

    SaveFailureRunnable(EditSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        owner.listener.onResult(null);
    }
}

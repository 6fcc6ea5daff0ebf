package com.cydelor.selfiecam.edit;

/**
 * Hands the rendered bitmap of a finished background save to the waiting listener, on the UI
 * thread.
 */
class SaveSuccessRunnable implements Runnable {
    final EditSaveCallback owner;
    final SaveTarget target;

    SaveSuccessRunnable(EditSaveCallback owner, SaveTarget target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        owner.listener.onResult(target.bitmap);
    }
}

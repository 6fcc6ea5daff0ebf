/*
 * Holds one controller event as a Runnable, and run hands it to the matching method of the
 * controller's stateListener.
 */
package com.lanrovo.camerabase.base;

/**
 * Delivers one controller event to the state listener on the main thread.
 */
class ListenerNotifyTask implements Runnable {
    /**
     * Event codes that run switches on; any other code falls to the default branch and does
     * nothing.
     */
    static final int ERROR = 0;
    static final int FOCUS_FINISHED = 1;
    static final int PICTURE_TAKEN = 2;

    final CameraController controller;
    final int event;
    /**
     * Passed to onCameraError for ERROR and with data to onPictureTaken; FOCUS_FINISHED ignores
     * it.
     */
    final int value;
    final byte[] data;

    ListenerNotifyTask(CameraController controller, int event, int value, byte[] data) {
        this.controller = controller;
        this.event = event;
        this.value = value;
        this.data = data;
    }

    @Override
    public void run() {
        switch (event) {
            case ERROR:
                // The listener is read when run executes, not when the task is built.
                controller.stateListener.onCameraError(value);
                break;
            case FOCUS_FINISHED:
                controller.stateListener.onFocusFinished();
                break;
            case PICTURE_TAKEN:
                controller.stateListener.onPictureTaken(data, value);
                break;
            default:
                break;
        }
    }
}

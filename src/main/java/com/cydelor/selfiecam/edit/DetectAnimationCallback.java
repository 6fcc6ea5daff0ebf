package com.cydelor.selfiecam.edit;

/**
 * Runs when the face detect animation has played: the success or failure label fades out next.
 */
class DetectAnimationCallback implements Runnable {
    final FaceAnimationContainer container;

    DetectAnimationCallback(FaceAnimationContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.postResult(container.detectionFound, 0);
    }
}

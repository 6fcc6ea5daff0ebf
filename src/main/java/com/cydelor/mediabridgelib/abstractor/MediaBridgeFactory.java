package com.cydelor.mediabridgelib.abstractor;

import com.cydelor.mediabridgelib.detect.AndroidFaceDetector;
import com.cydelor.mediabridgelib.detect.IDetectInterface;

/**
 * Creates the media components the app works with.
 */
public class MediaBridgeFactory {
    /**
     * A new face detector. No landmark SDK is bundled, so this is the detector built on the
     * platform's face finder.
     */
    public static IDetectInterface getDetectInstance() {
        return new AndroidFaceDetector();
    }
}

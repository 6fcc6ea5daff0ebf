package face.detect.core.config;

/**
 * Stand-in for the face detection SDK's configuration: the video width the detector sizes its
 * input by.
 */
public class FaceDetectConfig {
    public static int videoWidth = 720;
}

package com.cydelor.bzmedia.recorder;

/**
 * Chooses the recorded video size for a screen.
 */
public class VideoTacticsManager {
    public static class VideoSize {
        private final int videoWidth;

        VideoSize(int videoWidth) {
            this.videoWidth = videoWidth;
        }

        /**
         * The short side.
         */
        public int getVideoWidth() {
            return videoWidth;
        }
    }

    /**
     * 720 wide for screens whose short side is at least 720, else 480.
     */
    public static VideoSize getFitVideoSize(int screenWidth, int screenHeight) {
        return new VideoSize(Math.min(screenWidth, screenHeight) >= 720 ? 720 : 480);
    }
}

package com.cydelor.bzmedia.recorder;

/**
 * Chooses the recorded video size for a screen.
 */
public class VideoTacticsManager {
    public static class VideoSize {
        private final int videoWidth;
        private final int videoHeight;

        VideoSize(int videoWidth, int videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }

        /**
         * The short side.
         */
        public int getVideoWidth() {
            return videoWidth;
        }

        public int getVideoHeight() {
            return videoHeight;
        }
    }

    /**
     * 720 wide for screens whose short side is at least 720, else 480; the long side follows the
     * screen ratio, rounded down to a multiple of 16 as encoders need. Example: 1080x2340 gives
     * 720x1552.
     */
    public static VideoSize getFitVideoSize(int screenWidth, int screenHeight) {
        int shortSide = Math.min(screenWidth, screenHeight);
        int longSide = Math.max(screenWidth, screenHeight);
        int width = shortSide >= 720 ? 720 : 480;
        int height = shortSide > 0 ? width * longSide / shortSide / 16 * 16 : width * 16 / 9;
        return new VideoSize(width, height);
    }
}

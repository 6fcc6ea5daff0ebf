package com.cydelor.mediabridgelib.bean.watermark;

/**
 * Watermark image drawn into saved frames, placed by its margins (dp) from the left and bottom.
 */
public class Watermark {
    public final int mImageResId;
    public final int mLandImageResId;
    public final int mLeft;
    public final int mBottom;

    private Watermark(Builder builder) {
        mImageResId = builder.imageResId;
        mLandImageResId = builder.landImageResId;
        mLeft = builder.left;
        mBottom = builder.bottom;
    }

    public static class Builder {
        private final int imageResId;
        private final int landImageResId;
        private int left;
        private int bottom;

        /**
         * @param imageResId image for portrait frames
         * @param landImageResId image for landscape frames
         */
        public Builder(int imageResId, int landImageResId) {
            this.imageResId = imageResId;
            this.landImageResId = landImageResId;
        }

        public Builder left(int left) {
            this.left = left;
            return this;
        }

        public Builder bottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        public Watermark build() {
            return new Watermark(this);
        }
    }
}

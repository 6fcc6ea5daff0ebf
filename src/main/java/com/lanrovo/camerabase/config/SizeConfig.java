package com.lanrovo.camerabase.config;

/**
 * Target sizes the controllers choose camera sizes by: the short side in pixels (1080, 720 or 480).
 */
public class SizeConfig {
    private static final SizeConfig INSTANCE = new SizeConfig();

    private int pictureSize = 1080;
    private int previewSize = 720;

    public static SizeConfig getInstance() {
        return INSTANCE;
    }

    public void setPictureSize(int size) {
        pictureSize = size;
    }

    public int getPictureSize() {
        return pictureSize;
    }

    public void setPreviewSize(int size) {
        previewSize = size;
    }

    public int getPreviewSize() {
        return previewSize;
    }
}

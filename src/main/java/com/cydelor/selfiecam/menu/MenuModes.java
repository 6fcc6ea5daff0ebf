package com.cydelor.selfiecam.menu;

public final class MenuModes {
    /** 美颜 */
    public static final int MODE_BEAUTY = 1;
    /** 美妆 */
    public static final int MODE_MAKEUP = 2;
    /** 滤镜 */
    public static final int MODE_FILTER = 3;
    /** 拍照结果 */
    public static final int MODE_CAPTURE_FRAME = 4;
    /** 图片结果 */
    public static final int MODE_CAPTURE_PICTURE = 5;
    /** 视频结果 */
    public static final int MODE_CAPTURE_VIDEO = 6;

    /**
     * 是否扩展成抽屉
     *
     * @param mode 模式
     * @return 可以扩展返回true，否则返回false
     */
    public static boolean isExtendedMode(int mode) {
        // The three capture result modes open as a drawer; beauty, makeup and filter do not.
        return mode == MODE_CAPTURE_FRAME || mode == MODE_CAPTURE_PICTURE
                || mode == MODE_CAPTURE_VIDEO;
    }

    /**
     * 是否是视频结果模式
     *
     * @param mode 模式
     * @return 是视频结果则返回true，否则返回false
     */
    public static boolean isVideoMode(int mode) {
        return mode == MODE_CAPTURE_VIDEO;
    }

    /**
     * 获取拍照页所有入口模型
     *
     * @return 菜单模式数组
     */
    public static int[] getAllModes() {
        // These are the camera page entries, and none of them is an extended mode.
        return new int[]{MODE_BEAUTY, MODE_MAKEUP, MODE_FILTER};
    }
}

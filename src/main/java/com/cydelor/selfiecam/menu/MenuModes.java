package com.cydelor.selfiecam.menu;

public final class MenuModes {
    /** 美颜 */
    public static final int MODE_BEAUTY = 1;
    /** 美型 */
    public static final int MODE_BEAUTIFY = 2;
    /** 滤镜 */
    public static final int MODE_FILTER = 3;
    /** 关键词 */
    public static final int MODE_KEYWORD = 4;
    /** 贴纸 */
    public static final int MODE_OBJECT = 5;
    /** 浪漫幻彩 */
    public static final int MODE_CHARM = 6;

    /**
     * 是否扩展成抽屉
     *
     * @param mode 模式
     * @return 可以扩展返回true，否则返回false
     */
    public static boolean isExtendedMode(int mode) {
        // Keyword, sticker and charm modes open as a drawer; beauty, beautify and filter do not.
        return mode == MODE_KEYWORD || mode == MODE_OBJECT || mode == MODE_CHARM;
    }

    /**
     * 是否是Charm模式
     *
     * @param mode 模式
     * @return 是Charm则返回true，否则返回false
     */
    public static boolean isSpecialMode(int mode) {
        return mode == MODE_CHARM;
    }

    /**
     * 获取拍照页所有入口模型
     *
     * @return 菜单模式数组
     */
    public static int[] getAllModes() {
        // These are the camera page entries, and none of them is an extended mode.
        return new int[]{MODE_BEAUTY, MODE_BEAUTIFY, MODE_FILTER};
    }
}

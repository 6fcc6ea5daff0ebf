/*
 * Holds the default slider values, from 0 to 100, for each function id 1 to 11 used by the beauty
 * menu, with one table per mode, plus each id's label string. Callers pass the menu's preview flag
 * as the mode: true reads the dark table and false reads the light one. The helpers convert a
 * progress to a 0 to 1 ratio and report which ids show their value as-is and which are centred on
 * 50.
 */
package com.cydelor.selfiecam.menu.beauty;

import android.content.Context;
import android.util.SparseIntArray;

import com.sweet.selfie.makeuppro1.R;

public class BeautyDefaults {

    /**
     * Read when the mode flag is true. Ids 7 to 10 default to 50 in both tables, the midpoint of
     * their centred range.
     */
    private static final SparseIntArray darkDefaults = new SparseIntArray();
    private static final SparseIntArray lightDefaults = new SparseIntArray();
    private static final SparseIntArray labelResIds = new SparseIntArray();

    static {
        darkDefaults.put(1, 60);
        darkDefaults.put(2, 0);
        darkDefaults.put(3, 50);
        darkDefaults.put(4, 30);
        darkDefaults.put(5, 20);
        darkDefaults.put(6, 0);
        darkDefaults.put(7, 50);
        darkDefaults.put(8, 50);
        darkDefaults.put(9, 50);
        darkDefaults.put(10, 50);
        darkDefaults.put(11, 0);

        lightDefaults.put(1, 0);
        lightDefaults.put(2, 0);
        lightDefaults.put(3, 0);
        lightDefaults.put(4, 0);
        lightDefaults.put(5, 0);
        lightDefaults.put(6, 0);
        lightDefaults.put(7, 50);
        lightDefaults.put(8, 50);
        lightDefaults.put(9, 50);
        lightDefaults.put(10, 50);
        lightDefaults.put(11, 0);

        labelResIds.put(1, R.string.str_menu_beauty_smooth);
        labelResIds.put(2, R.string.str_menu_beauty_white);
        labelResIds.put(3, R.string.str_menu_beauty_slim);
        labelResIds.put(4, R.string.str_menu_beauty_enlarge);
        labelResIds.put(5, R.string.str_menu_beauty_narrow);
        labelResIds.put(6, R.string.str_menu_beauty_length);
        labelResIds.put(7, R.string.str_menu_beauty_slant);
        labelResIds.put(8, R.string.str_menu_beauty_hump);
        labelResIds.put(9, R.string.str_menu_beauty_brow);
        labelResIds.put(10, R.string.str_menu_beauty_size);
        labelResIds.put(11, R.string.str_menu_beauty_smile);
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so an unknown id yields an empty label
     * rather than a resource lookup.
     */
    public static String getLabel(Context context, int functionId) {
        int resId = labelResIds.get(functionId);
        return resId > 0 ? context.getResources().getString(resId) : "";
    }

    public static float getNormalizedDefault(boolean isCameraMode, int functionId) {
        return toRatio(getDefaultProgress(isCameraMode, functionId));
    }

    /**
     * Returns -1 for an id absent from the table, for example id 12.
     */
    public static int getDefaultProgress(boolean cameraMode, int functionId) {
        return (cameraMode ? darkDefaults : lightDefaults).get(functionId, -1);
    }

    public static SparseIntArray getDarkDefaults() {
        return getDefaults(true);
    }

    /**
     * Returns the static table itself, so any change a caller makes to it alters the defaults for
     * every later lookup.
     */
    public static SparseIntArray getDefaults(boolean cameraMode) {
        return cameraMode ? darkDefaults : lightDefaults;
    }

    public static float getNormalizedDarkDefault(int functionId) {
        return getNormalizedDefault(true, functionId);
    }

    /**
     * Ids 7 to 10 return false, and ProgressTextFormatter shows their progress relative to 50.
     * Every other id, including unknown ones such as -1, counts as absolute.
     */
    public static boolean isAbsoluteRange(int functionId) {
        return functionId < 7 || functionId > 10;
    }

    /**
     * Example: 60 becomes 0.6, and the -1 returned for unknown ids becomes -0.01.
     */
    public static float toRatio(int value) {
        return value / 100f;
    }
}

/*
 * Converts a makeup type code, or its title string resource, into a fixed label, and returns null
 * for anything unrecognised. Both methods give the same label for the same category. Codes 2 and 3
 * give "blusher" and "contour", unlike the asset names "blush" and "trimming" used by
 * MakeupResourceCache.
 */
package com.cydelor.selfiecam.menu.makeup;

import com.sweet.selfie.makeuppro1.R;

public class MakeupTypeNames {

    public static String getTypeName(int resType) {
        switch (resType) {

            case 0:
                return "lipstick";

            case 2:
                return "blusher";

            case 1:
                return "eyebrow";

            case 3:
                return "contour";

        }

        return null;
    }

    public static String getTypeNameByResId(int resId) {

        switch (resId) {

            case R.string.str_menu_makeup_lipstick:
                return "lipstick";

            case R.string.str_menu_makeup_blush:
                return "blusher";

            case R.string.str_menu_makeup_eyebrow:
                return "eyebrow";

            case R.string.str_menu_makeup_trimming:
                return "contour";

        }

        return null;
    }
}

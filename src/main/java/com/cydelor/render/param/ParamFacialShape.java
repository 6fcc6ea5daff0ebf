/*
 * Per-feature shape levels for effect code 118, all plain ints starting at 0; nothing here clamps
 * them to the documented 0..100 range.
 */
package com.cydelor.render.param;

/**
 * Face shape levels, 0..100.
 */
public class ParamFacialShape extends ParamBase {
    public int faceSmallLevel;
    public int eyeEnlargeLevel;
    public int eyeSlantLevel;
    public int faceShortLevel;
    public int noseNarrowLevel;
    public int noseLongLevel;
    public int foreHeadLevel;
    public int mouthSizeLevel;
    public int smileLevel;

    @Override
    public String toString() {
        // Lists all nine levels in declaration order, e.g. "faceSmall=0, eyeEnlarge=40, ...".
        return "faceSmall=" + faceSmallLevel + ", eyeEnlarge=" + eyeEnlargeLevel + ", eyeSlant=" + eyeSlantLevel
                + ", faceShort=" + faceShortLevel + ", noseNarrow=" + noseNarrowLevel + ", noseLong=" + noseLongLevel
                + ", foreHead=" + foreHeadLevel + ", mouthSize=" + mouthSizeLevel + ", smile=" + smileLevel;
    }
}

/*
 * Holds one set of face adjustment levels together with a makeup image path and a makeup strength
 * per int makeup type, filled through setters and copied whole by set so another holder can keep a
 * snapshot. The float levels are stored exactly as given, with no range check. Makeup lives in two
 * SparseArrays that share the type key but are updated independently, so a type may have a path
 * without a level or a level without a path.
 */
package com.lanrovo.render.engine.bean;

import android.util.SparseArray;

/**
 * Beauty, face-shape and makeup levels applied to faces. Levels are 0..1; makeup is keyed by
 * makeup type.
 */
public class FacialShapeLevel {
    private float beautystrength;
    private float whitestrength;
    private float facesmallLevel;
    private float eyeenlargeLevel;
    private float nosenarrowLevel;
    private float faceshortLevel;
    private float eyeslantLevel;
    private float noselongLevel;
    private float foreheadLevel;
    private float mouthsizeLevel;
    private float smileLevel;
    /** Eye slant is mirrored for the other eye when on. */
    private boolean swapEyeslant;
    /**
     * Final, so set and the makeup setters always change these same map instances rather than
     * replacing them.
     */
    private final SparseArray<String> makeupImagePaths = new SparseArray<>();
    private final SparseArray<Float> makeupLevels = new SparseArray<>();

    /**
     * Copies every level and the makeup of other.
     */
    public void set(FacialShapeLevel other) {
        // A null source leaves the current values as they are. Copying from itself is skipped
        // because the clear calls below would empty the source before the loops read it.
        if (other == null || other == this) {
            return;
        }
        beautystrength = other.beautystrength;
        whitestrength = other.whitestrength;
        facesmallLevel = other.facesmallLevel;
        eyeenlargeLevel = other.eyeenlargeLevel;
        nosenarrowLevel = other.nosenarrowLevel;
        faceshortLevel = other.faceshortLevel;
        eyeslantLevel = other.eyeslantLevel;
        noselongLevel = other.noselongLevel;
        foreheadLevel = other.foreheadLevel;
        mouthsizeLevel = other.mouthsizeLevel;
        smileLevel = other.smileLevel;
        swapEyeslant = other.swapEyeslant;
        // Clearing first drops types that this object has and other lacks, so the result is an
        // exact copy, not a merge.
        makeupImagePaths.clear();
        makeupLevels.clear();
        for (int i = 0; i < other.makeupImagePaths.size(); i++) {
            // Only the entries are copied; the two maps stay separate objects, so a later put or
            // remove on other does not change this one.
            makeupImagePaths.put(other.makeupImagePaths.keyAt(i), other.makeupImagePaths.valueAt(i));
        }
        for (int i = 0; i < other.makeupLevels.size(); i++) {
            makeupLevels.put(other.makeupLevels.keyAt(i), other.makeupLevels.valueAt(i));
        }
    }

    public void enableSwapEyeslant(boolean enable) {
        swapEyeslant = enable;
    }

    public float getBeautystrength() {
        return beautystrength;
    }

    public void setBeautystrength(float value) {
        beautystrength = value;
    }

    public void setWhitestrength(float value) {
        whitestrength = value;
    }

    public void setFacesmallLevel(float value) {
        facesmallLevel = value;
    }

    public float getFacesmallLevel() {
        return facesmallLevel;
    }

    public void setEyeenlargeLevel(float value) {
        eyeenlargeLevel = value;
    }

    public float getEyeenlargeLevel() {
        return eyeenlargeLevel;
    }

    public void setNosenarrowLevel(float value) {
        nosenarrowLevel = value;
    }

    public void setFaceshortLevel(float value) {
        faceshortLevel = value;
    }

    public void setEyeslantLevel(float value) {
        eyeslantLevel = value;
    }

    public void setNoselongLevel(float value) {
        noselongLevel = value;
    }

    public void setForeheadLevel(float value) {
        foreheadLevel = value;
    }

    public void setMouthsizeLevel(float value) {
        mouthsizeLevel = value;
    }

    public void setSmileLevel(float value) {
        smileLevel = value;
    }

    /**
     * @param path makeup image for this type; null removes it
     */
    public void setMakeupImagePath(int type, String path) {
        // Removing a path leaves any level stored for the same type in makeupLevels.
        if (path == null) {
            makeupImagePaths.remove(type);
        } else {
            makeupImagePaths.put(type, path);
        }
    }

    public void setRtMakeupLevel(int type, float level) {
        // put replaces an earlier level for the same type. No method here removes a level, so it
        // stays until another put or a set call.
        makeupLevels.put(type, level);
    }
}

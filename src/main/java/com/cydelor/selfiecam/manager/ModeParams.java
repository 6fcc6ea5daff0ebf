/*
 * Holds one instance of each mode parameter object for the session, all created lazily. Each
 * getter creates its object on the first call and returns that same instance afterwards, so a
 * change made through one caller is seen by all others, and nothing is allocated for a mode that
 * is never used. ParamManager owns one ModeParams, restores saved makeup and beauty values into
 * it, and saves its filter, beauty and makeup state back to CameraSettings.
 */
package com.cydelor.selfiecam.manager;

import com.cydelor.selfiecam.params.mode.BeautyParam;
import com.cydelor.selfiecam.params.mode.ExposureParam;
import com.cydelor.selfiecam.params.mode.FilterParam;
import com.cydelor.selfiecam.params.mode.MakeupParam;
import com.cydelor.selfiecam.params.mode.ModeConfig;
import com.cydelor.selfiecam.params.mode.ModeFlags;
import com.cydelor.selfiecam.params.mode.ModeOptions;
import com.cydelor.selfiecam.params.mode.ModeParamState;
import com.cydelor.selfiecam.params.mode.ModeToggles;

public class ModeParams {
    /**
     * Every field starts null and is set only by its getter, so read these through the getters,
     * not directly.
     */
    private FilterParam filterParam = null;
    private BeautyParam beautyParam = null;
    private MakeupParam makeupParam = null;
    private ModeParamState modeParamState = null;
    private ModeFlags modeFlags = null;
    private ModeOptions modeOptions = null;
    private ModeToggles modeToggles = null;
    private ModeConfig modeConfig = null;
    private ExposureParam exposureParam = null;


    /**
     * Nothing is built here; the getters create each object on demand.
     */
    public ModeParams() {
    }

    public ModeParamState getModeParamState() {
        if (modeParamState == null) {
            modeParamState = new ModeParamState();
        }
        return modeParamState;
    }

    public BeautyParam getBeautyParam() {
        if (beautyParam == null) {
            beautyParam = new BeautyParam();
        }
        return beautyParam;
    }

    public ModeFlags getModeFlags() {
        if (modeFlags == null) {
            modeFlags = new ModeFlags();
        }
        return modeFlags;
    }

    public ModeOptions getModeOptions() {
        if (modeOptions == null) {
            modeOptions = new ModeOptions();
        }
        return modeOptions;
    }

    public FilterParam getFilterParam() {
        if (filterParam == null) {
            filterParam = new FilterParam();
        }
        return filterParam;
    }

    public MakeupParam getMakeupParam() {
        if (makeupParam == null) {
            makeupParam = new MakeupParam();
        }
        return makeupParam;
    }

    public ModeToggles getModeToggles() {
        if (modeToggles == null) {
            modeToggles = new ModeToggles();
        }
        return modeToggles;
    }

    public ModeConfig getModeConfig() {
        if (modeConfig == null) {
            modeConfig = new ModeConfig();
        }
        return modeConfig;
    }

    public ExposureParam getExposureParam() {
        if (exposureParam == null) {
            exposureParam = new ExposureParam();
        }
        return exposureParam;
    }
}

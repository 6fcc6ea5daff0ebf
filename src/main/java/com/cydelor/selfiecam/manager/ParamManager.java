/*
 * Keeps the camera's live editing state (filter, beauty and makeup, all held in one ModeParams)
 * together with screen metrics, and persists that state through CameraSettings. The constructor
 * measures the screen, reads the preview aspect and restores the saved makeup and beauty JSON into
 * a fresh ModeParams. saveAll writes each mode back: makeup as a JSON array of MakeupTmp, beauty
 * as BeautyTmp JSON and the filter as "path:strength". The activity and listener are set later and
 * cleared by release, and notifyListener forwards change events only while a listener is set.
 */
package com.cydelor.selfiecam.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.mediabridgelib.util.ScreenSizeUtil;
import com.cydelor.selfiecam.camera.settings.CameraSettings;
import com.cydelor.selfiecam.common.util.NavigationBarUtil;
import com.cydelor.selfiecam.common.utils.NotchUtils;
import com.cydelor.selfiecam.menu.MenuModes;
import com.cydelor.selfiecam.menu.filter.FilterUtils;
import com.cydelor.selfiecam.menu.makeup.MakeupTypeNames;
import com.cydelor.selfiecam.params.mode.BeautyParam;
import com.cydelor.selfiecam.params.tmp.BeautyTmp;
import com.cydelor.selfiecam.params.tmp.MakeupTmp;
import com.cydelor.selfiecam.resource.bean.FilterWrapper;
import com.cydelor.selfiecam.resource.bean.Makeup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the current mode parameters and screen metrics, and saves/restores them through {@link CameraSettings}.
 */
public class ParamManager {
    /**
     * A fresh BeautyParam that is never changed here; isBeautyChanged compares the live beauty
     * params against it.
     */
    @SuppressWarnings("WeakerAccess")
    protected final BeautyParam defaultBeautyParam = new BeautyParam();
    protected Activity activity;
    protected int buttonSize;
    protected Context context;
    protected float previewAspect;
    @SuppressWarnings("WeakerAccess")
    protected int screenWidth;
    @SuppressWarnings("WeakerAccess")
    protected int screenHeight;
    @SuppressWarnings("WeakerAccess")
    protected float screenAspect;
    protected ModeParams modeParams;
    @SuppressWarnings("WeakerAccess")
    protected ParamChangeListener listener;

    public ParamManager(Context context) {
        this.context = context;
        // The width must be set before initScreenSize, because that method divides the height by
        // it to get screenAspect.
        screenWidth = ScreenSizeUtil.getScreenWidth();
        initScreenSize();
        buttonSize = context.getResources().getDimensionPixelOffset(R.dimen.dp_72);
        // Read from the same CameraSettings entry that setPreviewAspect writes.
        previewAspect = CameraSettings.getInstance().getPreviewAspect();
        // Created before restoreParams, which writes the restored makeup and beauty values into
        // it.
        modeParams = new ModeParams();
        restoreParams();
        AppLogger.debug("ParamManager", "mScreenWidth " + screenWidth + " mScreenHeight " + screenHeight + " mScreenAspect "
                + screenAspect);
    }

    public void setActivity(final Activity activity) {
        this.activity = activity;
    }

    public float getPreviewAspect() {
        return previewAspect;
    }

    public ModeParams getModeParams() {
        return modeParams;
    }

    /**
     * Builds a flat map of the current look: "filter_id" with the filter path or "none", all
     * beauty entries, and one entry per makeup type name with the makeup path, or "none" for a
     * cleared slot. A later put overwrites an earlier one with the same key.
     */
    public Map<String, String> getParamMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        FilterWrapper filterWrapper = getModeParams().getFilterParam().getFilter();
        hashMap.put("filter_id", filterWrapper != null ? filterWrapper.getPath() : "none");
        hashMap.putAll(getModeParams().getBeautyParam().getParameterMap(context));
        SparseArray params = getModeParams().getMakeupParam().getParams();
        for (int i = 0; i < params.size(); i++) {
            int keyAt = params.keyAt(i);
            Makeup makeup = (Makeup) params.valueAt(i);
            hashMap.put(MakeupTypeNames.getTypeName(keyAt), makeup == null ? "none" : makeup.getPath());
        }
        return hashMap;
    }

    public int getButtonSize() {
        return buttonSize;
    }

    /**
     * Top offset in px of the 1:1 preview viewport: the square sits below a bar of the button
     * size, and the bottom menu takes what is left below it.
     */
    public int getPreviewTopOffset() {
        return buttonSize;
    }

    public float getScreenAspect() {
        return screenAspect;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Relies on BeautyParam.equals, so any value that differs from a new BeautyParam counts as a
     * change.
     */
    public boolean isBeautyChanged() {
        return !defaultBeautyParam.equals(getModeParams().getBeautyParam());
    }

    /**
     * True as soon as one makeup slot holds a non-null entry; slots that hold null count as empty.
     */
    public boolean hasMakeup() {
        SparseArray params = getModeParams().getMakeupParam().getParams();
        for (int i = 0; i < params.size(); i++) {
            if (params.valueAt(i) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null filter and the default filter both count as unchanged; beauty is checked next, and
     * makeup last.
     */
    public boolean hasChanges() {
        FilterWrapper filterWrapper = getModeParams().getFilterParam().getFilter();
        if ((filterWrapper != null && !FilterUtils.isDefaultFilter(filterWrapper)) || isBeautyChanged()) {
            return true;
        }
        return hasMakeup();
    }

    /**
     * Saves each mode from MenuModes.getAllModes; saveParam ignores any mode other than makeup,
     * beauty and filter.
     */
    public void saveAll() {
        for (int mode : MenuModes.getAllModes()) {
            saveParam(mode);
        }
    }

    @SuppressWarnings("WeakerAccess")
    protected void restoreParams() {
        Gson gson = new Gson();
        String makeupParameter = CameraSettings.getInstance().getMakeupParameter();
        // Only a string shaped like a JSON array is parsed. The "[]" written when no makeup is set
        // passes this check but yields an empty list, which leaves the current makeup params
        // untouched.
        if (!TextUtils.isEmpty(makeupParameter) && makeupParameter.startsWith("[") && makeupParameter.endsWith("]")) {
            List list = gson.fromJson(makeupParameter, new MakeupListToken(this).getType());
            SparseArray sparseArray = null;
            if (!(list == null || list.isEmpty())) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    MakeupTmp makeupTmp = (MakeupTmp) it.next();
                    // Entries with an empty path are skipped. Each kept entry is rebuilt from its
                    // path with its saved strength and stored under its makeup type, so a later
                    // entry of the same type replaces an earlier one.
                    if (!TextUtils.isEmpty(makeupTmp.path)) {
                        Makeup makeup = new Makeup(this.context, makeupTmp.path);
                        makeup.setStrength(makeupTmp.strength);
                        if (sparseArray == null) {
                            sparseArray = new SparseArray();
                        }
                        sparseArray.put(makeupTmp.type, makeup);
                    }
                }
            }
            // The params are replaced only when at least one entry was restored.
            if (sparseArray != null) {
                modeParams.getMakeupParam().setParams(sparseArray);
            }
            AppLogger.debug("ParamManager", "restore makeup " + makeupParameter);
        }
        String beautyParameter = CameraSettings.getInstance().getBeautyParameter();
        if (!TextUtils.isEmpty(beautyParameter)) {
            // A null result, which Gson returns for the JSON text "null", leaves the beauty params
            // at their defaults.
            BeautyTmp beautyTmp = gson.fromJson(beautyParameter, new BeautyTmpToken(this).getType());
            if (beautyTmp != null) {
                modeParams.getBeautyParam().
                        restoreFromSavedParameter(beautyTmp);
            }
            AppLogger.debug("ParamManager", "restore Beauty " + beautyParameter);
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Drops the listener and the activity once the screen is destroyed.
     */
    public void release() {
        listener = null;
        activity = null;
    }


    public void setListener(final ParamChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the given int arguments unchanged to the listener; with no listener set, the event is
     * dropped.
     */
    public void notifyListener(final int... args) {
        if (this.listener != null) {
            this.listener.onParamChanged(args);
        }
    }

    public void setPreviewAspect(final float previewAspect) {
        this.previewAspect = previewAspect;
        CameraSettings.getInstance().setPreviewAspect(previewAspect);
    }

    public void setScreenSize(final int screenWidth, final int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Example: a 2160 px screen height with a 120 px navigation bar gives 2280, and on a 1080 px
     * wide screen screenAspect is 2280 / 1080 ≈ 2.11.
     */
    protected void initScreenSize() {
        this.screenHeight = ScreenSizeUtil.getScreenHeight();
        if (NavigationBarUtil.hasNavigationBar(this.context)) {
            this.screenHeight += NavigationBarUtil.getNavigationBarHeight(this.context);
        }
        AppLogger.debug("ParamManager", "hasNotchInScreen " + NotchUtils.hasNotchInScreen(this.activity));
        // The notch height is subtracted only when an activity has been set and that activity
        // reports a notch.
        if (this.activity != null && NotchUtils.hasNotchInScreen(this.activity)) {
            this.screenHeight -= NotchUtils.getNotchHeight(this.context);
        }
        this.screenAspect = this.screenHeight * 1.0f / this.screenWidth;
    }

    @SuppressWarnings("ConstantConditions")
    private void saveParam(final int mode) {
        // Makeup is stored as a JSON array of type, path and strength. Cleared slots are skipped,
        // and a set with no entries is stored as "[]".
        if (mode == MenuModes.MODE_MAKEUP) {
            final SparseArray params = this.modeParams.getMakeupParam().getParams();
            if (params != null) {
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < params.size(); ++i) {
                    final Makeup makeup = (Makeup) params.valueAt(i);
                    if (makeup != null) {
                        MakeupTmp makeupTmp = new MakeupTmp();
                        makeupTmp.path = makeup.mRoot;
                        makeupTmp.type = params.keyAt(i);
                        makeupTmp.strength = makeup.getStrength();
                        list.add(makeupTmp);
                    }
                }
                String makeupParam = "[]";
                if (!list.isEmpty()) {
                    makeupParam = new Gson().toJson(list);
                    AppLogger.debug("ParamManager", "save makeup " + makeupParam);
                }
                CameraSettings.getInstance().setMakeupParameter(makeupParam);
            }
        } else if (mode == MenuModes.MODE_BEAUTY) {
            final BeautyTmp parameterToSave = this.modeParams.getBeautyParam().getParameterToSave();
            // A null save object leaves the stored beauty string unchanged.
            if (parameterToSave != null) {
                final String json = new Gson().toJson(parameterToSave);
                AppLogger.debug("ParamManager", "save Beauty " + json);
                CameraSettings.getInstance().setBeautyParameter(json);
            }
        } else if (mode == MenuModes.MODE_FILTER) {
            FilterWrapper filter = this.modeParams.getFilterParam().getFilter();
            // With no filter the stored value is ":0.0"; otherwise a path "f/a" with strength 0.8
            // is stored as "f/a:0.8".
            String s = "";
            float strength = 0.0F;
            if (filter != null) {
                s = filter.getPath();
                strength = filter.getStrength();
            }
            AppLogger.debug("ParamManager", "save filter " + s + ":" + strength);
            CameraSettings.getInstance().setLastFilterPath(s + ":" + strength);
        }
    }
}

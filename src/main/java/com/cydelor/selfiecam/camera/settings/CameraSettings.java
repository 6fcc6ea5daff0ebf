/*
 * Keeps the camera options in one private preferences file through a single shared instance. Each
 * setter writes one key with apply(), which updates memory at once and writes to disk in the
 * background. Each getter supplies its own default when a key is missing. Creating the instance
 * needs AppConfig's application context to be in place.
 */
package com.cydelor.selfiecam.camera.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.text.TextUtils;

import com.cydelor.selfiecam.AppConfig;

/**
 * Android Camera Settings.
 */
public class CameraSettings {

    private SharedPreferences prefs = null;

    /**
     * The holder class is loaded on the first call, which builds the instance lazily. The JVM's
     * class initialization makes that creation happen only once, even across threads.
     */
    public static CameraSettings getInstance() {
        return SettingsHolder.INSTANCE;
    }

    private static class SettingsHolder {
        private static final CameraSettings INSTANCE = new CameraSettings();
    }

    /**
     * Throws if AppConfig's appContext is still null when getInstance is first called.
     */
    private CameraSettings() {
        prefs = AppConfig.getInstance().appContext.getSharedPreferences("sp_camera_setting", Context.MODE_PRIVATE);
    }

    public void setAutoSave(boolean autoSave) {
        prefs.edit().putBoolean("key_camera_switch_auto_save", autoSave).apply();
    }

    public void setFlashEnabled(boolean flashEnabled) {
        prefs.edit().putBoolean("key_camera_switch_flash", flashEnabled).apply();
    }

    public void setGridEnabled(boolean gridEnabled) {
        prefs.edit().putBoolean("key_camera_switch_grid", gridEnabled).apply();
    }

    public void setTouchCapture(boolean touchCapture) {
        prefs.edit().putBoolean("key_camera_switch_touch_capture", touchCapture).apply();
    }

    public void setHighQuality(boolean highQuality) {
        prefs.edit().putBoolean("key_camera_switch_high_quality", highQuality).apply();
    }

    public void setWatermark(boolean watermark) {
        prefs.edit().putBoolean("key_camera_watermark", watermark).apply();
    }

    public void setBeautyParameter(String param) {
        prefs.edit().putString("key_camera_parameter_beauty", param).apply();
    }

    public String getBeautyParameter() {
        return prefs.getString("key_camera_parameter_beauty", "");
    }

    public void setMakeupParameter(String param) {
        prefs.edit().putString("key_camera_parameter_makeup", param).apply();
    }

    public String getMakeupParameter() {
        return prefs.getString("key_camera_parameter_makeup", "[]");
    }

    public void setCameraId(int cameraId) {
        prefs.edit().putInt("key_camera_id", cameraId).apply();
    }

    public int getCameraId() {
        // With no stored id, the front camera's id is returned.
        return prefs.getInt("key_camera_id", Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public void setMirrorMode(boolean mirrorMode) {
        prefs.edit().putBoolean("key_camera_mirror_mode", mirrorMode).apply();
    }

    public void setPreviewAspect(float aspect) {
        // Zero and negative ratios are ignored, so the last stored value stays.
        if (aspect <= 0) return;

        prefs.edit().putFloat("key_camera_preview_aspect", aspect).apply();
    }

    public void setDelayTime(int time) {
        // Negative delays are ignored; 0 is accepted and is also the default.
        if (time < 0) return;

        prefs.edit().putInt("key_camera_delay_time", time).apply();
    }

    public void setLastFilterPath(String path) {
        // Null or empty paths are ignored, so the previous filter path is kept.
        if (TextUtils.isEmpty(path)) return;
        prefs.edit().putString("key_lst_filter_path", path).apply();
    }

    public boolean isAutoSave() {
        return prefs.getBoolean("key_camera_switch_auto_save", false);
    }

    public boolean isFlashOn() {
        return prefs.getBoolean("key_camera_switch_flash", false);
    }

    public boolean isGridEnabled() {
        return prefs.getBoolean("key_camera_switch_grid", false);
    }

    public boolean isTouchCapture() {
        return prefs.getBoolean("key_camera_switch_touch_capture", false);
    }

    public boolean isHighQuality() {
        return prefs.getBoolean("key_camera_switch_high_quality", false);
    }

    public boolean isMirrorEnabled() {
        // Mirror mode and the watermark default to true; the other switches default to false.
        return prefs.getBoolean("key_camera_mirror_mode", true);
    }

    public boolean isWatermarkEnabled() {
        return prefs.getBoolean("key_camera_watermark", true);
    }


    public float getPreviewAspect() {
        float aspect = prefs.getFloat("key_camera_preview_aspect", 1.3333334f);
        // A stored value of zero or less also falls back to 1.3333334. For example, a stored -1
        // returns 1.3333334, and a stored 1.7 is returned unchanged.
        return aspect <= 0f ? 1.3333334f : aspect;
    }

    public int getDelayTime() {
        return prefs.getInt("key_camera_delay_time", 0);
    }

    public String getLastFilterPath() {
        return prefs.getString("key_lst_filter_path", "");
    }
}

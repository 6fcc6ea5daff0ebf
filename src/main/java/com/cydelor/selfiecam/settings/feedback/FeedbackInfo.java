package com.cydelor.selfiecam.settings.feedback;

import android.content.Context;
import android.os.Build;

import com.cydelor.selfiecam.AppEnv;
import com.cydelor.selfiecam.settings.feedback.submit.FeedbackSubmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One feedback submission: what the user wrote, the attached images and the app and device it
 * comes from. While the form is paused, a submission result is held back and delivered on resume.
 */
public class FeedbackInfo {
    private final String appVersion;
    private final String device;
    private final String osVersion;
    private final String language;
    private String email;
    private String content;
    private List<String> imagePaths;

    private boolean paused;
    private FeedbackSubmitter.SubmitCallback pendingCallback;
    private boolean pendingResult;

    public FeedbackInfo(Context context) {
        appVersion = AppEnv.getInstance().getAppVersion();
        device = Build.MANUFACTURER + " " + Build.MODEL;
        osVersion = "Android " + Build.VERSION.RELEASE;
        language = Locale.getDefault().toString();
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * null means no images.
     */
    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths == null ? null : new ArrayList<>(imagePaths);
    }

    public String getEmail() {
        return email;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDevice() {
        return device;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (pendingCallback != null) {
            FeedbackSubmitter.SubmitCallback callback = pendingCallback;
            pendingCallback = null;
            callback.onSubmitResult(pendingResult);
        }
    }

    /**
     * Hands a submission result to the callback now, or on resume while the form is paused.
     */
    public void deliverResult(FeedbackSubmitter.SubmitCallback callback, boolean isOk) {
        if (paused) {
            pendingCallback = callback;
            pendingResult = isOk;
        } else {
            callback.onSubmitResult(isOk);
        }
    }
}

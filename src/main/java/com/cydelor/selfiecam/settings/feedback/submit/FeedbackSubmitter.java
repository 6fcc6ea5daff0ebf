/*
 * Sends each submission in three steps: send builds a multipart body from a FeedbackInfo and
 * enqueues it on one shared OkHttp client. ResultCallback then turns the server's answer into a
 * yes or no on OkHttp's thread and posts a ResultDelivery to the main looper. ResultDelivery
 * passes the result through FeedbackInfo.deliverResult, so a form that is paused gets it only on
 * resume. An I/O failure and any status outside the 2xx range both become false.
 */
package com.cydelor.selfiecam.settings.feedback.submit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sweet.selfie.makeuppro1.R;
import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.settings.feedback.FeedbackInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a feedback submission to the feedback server as a multipart form: the fields email,
 * content, app_version, device, os_version and language, and up to three images as photo0..photo2.
 * The server address is the feedback_server_url setting, unless the system property
 * selfiecam.feedback.url names another. The result reaches the callback on the main thread.
 */
public class FeedbackSubmitter {
    private static final String TAG = "FeedbackSubmitter";
    public static final String URL_PROPERTY = "selfiecam.feedback.url";
    private static final int MAX_IMAGES = 3;
    /**
     * Every photo part gets this same type, whatever format the file really has.
     */
    private static final MediaType IMAGE_TYPE = MediaType.parse("image/*");

    /**
     * One client serves every send; a connect over 15 seconds, or a write or read over 30, ends in
     * onFailure and so a false result.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public interface SubmitCallback {
        void onSubmitResult(boolean isOk);
    }

    public static void send(Context context, FeedbackInfo info, SubmitCallback callback) {
        // The system property wins when it is set; otherwise the string resource gives the
        // address.
        String url = System.getProperty(URL_PROPERTY, context.getString(R.string.feedback_server_url));
        Request request = new Request.Builder().url(url).post(buildBody(info)).build();
        AppLogger.debug(TAG, "Send feedback to " + url);
        // enqueue returns at once, so send never blocks the caller's thread.
        client.newCall(request).enqueue(new ResultCallback(info, callback));
    }

    /**
     * Null fields go out as empty strings, so all six text parts are always present.
     */
    private static RequestBody buildBody(FeedbackInfo info) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("email", nonNull(info.getEmail()))
                .addFormDataPart("content", nonNull(info.getContent()))
                .addFormDataPart("app_version", nonNull(info.getAppVersion()))
                .addFormDataPart("device", nonNull(info.getDevice()))
                .addFormDataPart("os_version", nonNull(info.getOsVersion()))
                .addFormDataPart("language", nonNull(info.getLanguage()));
        List<String> paths = info.getImagePaths();
        int count = 0;
        if (paths != null) {
            for (String path : paths) {
                File file = TextUtils.isEmpty(path) ? null : new File(path);
                // Only files that exist advance count, so part names stay consecutive: for paths
                // "", a.jpg, missing.jpg, b.png, c.jpg and d.jpg, where all but missing.jpg exist,
                // a, b and c become photo0..photo2 and d.jpg is skipped.
                if (count >= MAX_IMAGES || file == null || !file.isFile()) {
                    continue;
                }
                body.addFormDataPart("photo" + count, file.getName(), RequestBody.create(file, IMAGE_TYPE));
                count++;
            }
        }
        return body.build();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * Takes the server's answer on OkHttp's thread and hands it to the main thread.
     */
    private static class ResultCallback implements Callback {
        private final FeedbackInfo info;
        private final SubmitCallback callback;
        /**
         * Bound to the main looper when it is built, so post works from OkHttp's worker thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        ResultCallback(FeedbackInfo info, SubmitCallback callback) {
            this.info = info;
            this.callback = callback;
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            AppLogger.error(TAG, "Feedback not sent: " + e);
            post(false);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // isSuccessful is true only for codes 200 to 299; the body itself is never read.
            boolean ok = response.isSuccessful();
            AppLogger.debug(TAG, "Feedback answer " + response.code());
            // Closing releases the connection, since the body is not consumed.
            response.close();
            post(ok);
        }

        private void post(boolean ok) {
            handler.post(new ResultDelivery(info, callback, ok));
        }
    }

    private static class ResultDelivery implements Runnable {
        private final FeedbackInfo info;
        private final SubmitCallback callback;
        private final boolean ok;

        ResultDelivery(FeedbackInfo info, SubmitCallback callback, boolean ok) {
            this.info = info;
            this.callback = callback;
            this.ok = ok;
        }

        @Override
        public void run() {
            // Going through deliverResult lets the form's paused state decide between now and on
            // resume.
            info.deliverResult(callback, ok);
        }
    }
}

/*
 * Downloads a resource package, writes it to disk and extracts archive packages, reporting
 * progress and the result to a DownloadListener. download keys each request by description and
 * file name, registers the Retrofit call in netRequests and enqueues a DownloadCallback. The
 * ProgressInterceptor feeds the first half of progress; saveResponse runs on a worker thread and
 * feeds the second half. ResultNotifier then removes the key and reports the saved path. Progress
 * and results are posted through mainHandler.
 */
package com.cydelor.selfiecam.download;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.utils.ArchiveUtils;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.download.net.ResourceApi;
import com.cydelor.selfiecam.download.net.RetrofitFactory;
import com.cydelor.selfiecam.download.net.progress.ProgressInterceptor;
import com.cydelor.selfiecam.resource.model.Resource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Resource download manager.
 * Download resource zip, and unzip if resource is zip resource.
 */
public class ResourceDownloader {
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first calls getInstance; progress and results run there.
     */
    Handler mainHandler;
    /**
     * In-flight calls keyed by description plus "_" plus file name; an entry is removed by
     * cancelCall on error or once the result is delivered.
     */
    private Map<String, Call> netRequests;

    private ResourceDownloader() {
        netRequests = new HashMap<>();
        mainHandler = new Handler();
    }

    public static ResourceDownloader getInstance() {
        return InstanceHolder.instance;
    }

    public void putCall(@NonNull String path, @NonNull Call call) {
        // An already cancelled call is not recorded, so it cannot block later downloads of the
        // same path.
        if (call.isCanceled()) {
            return;
        }
        netRequests.put(path, call);
    }

    /**
     * Cancels the call and forgets the path; a path with no entry is ignored.
     */
    public void cancelCall(String path) {
        Call call = netRequests.get(path);
        if (call != null) {
            call.cancel();
            netRequests.remove(path);
        }
    }

    /*Download the resource file*/
    public void download(@NonNull Resource resource, final DownloadListener listener) {
        final String path =
                resource.getDescription() + "_" + resource.getFileName();
        // A request for a description and file name already in flight is ignored, and this
        // listener then receives no callbacks.
        if (netRequests.containsKey(path)) {
            return;
        }
        Call<ResponseBody> call = RetrofitFactory.createDownloadService(ResourceApi.class,
                new ProgressInterceptor(new DownloadProgressListener(this, listener)))
                .download(resource.getPackageUrl
                        ());
        putCall(path, call);
        call.enqueue(new DownloadCallback(this, resource, listener, path));
    }

    /*Download resource in the local*/
    final String saveResponse(ResponseBody body, Resource resource, final DownloadListener listener) {
        // The directory is the resource path with the file name removed, e.g.
        // "/files/res/filters/a.zip" with file name "a.zip" becomes "/files/res/filters/".
        String dir = resource.getResPath().replace(resource.getFileName(), "");
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String packageUrl = resource.getPackageUrl();
        String[] split = packageUrl.split("/");
        // The package is saved under the last segment of its URL, e.g. a URL ending in "/pkg/a.7z"
        // gives dir plus "a.7z".
        String zipPath = dir + split[split.length - 1];
        boolean isSave = FileUtils.writeResponseBody(zipPath, body, new ProgressForwarder(this, listener));
        String resPath = null;
        if (isSave) {
            if (resource.isZipResource()) {
                AppLogger.debug("ResDownLoadManger", "suffix " + resource.getResSuffix());
                // Reset so that a suffix other than 7z or zip, compared case-insensitively, ends
                // as a failure with a null path.
                isSave = false;
                if ("7z".equals(resource.getResSuffix().toLowerCase())) {
                    isSave = ArchiveUtils.extract7z(zipPath, dir);
                }
                if ("zip".equals(resource.getResSuffix().toLowerCase())) {
                    isSave = ArchiveUtils.unzip(zipPath, dir);
                }
                // The archive is deleted whether or not extraction succeeded.
                FileUtils.deleteFile(zipPath);
                if (isSave) {
                    resPath = dir;
                }
            } else {
                resPath = zipPath;
            }
        }
        // Returns the directory for an extracted archive, the file path for a plain resource, or
        // null when writing or extraction failed.
        return resPath;
    }

    /**
     * Progress is dropped when there is no listener; otherwise it is delivered on the main
     * handler's thread.
     */
    void notifyProgress(float progress, DownloadListener listener) {
        if (null != listener) {
            mainHandler.post(new ProgressPost(this, listener, progress));
        }
    }


    private static class InstanceHolder {
        private final static ResourceDownloader instance = new ResourceDownloader();
    }

    public static class NoOpDownloadListener implements DownloadListener {
        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onSuccess(String name) {
        }

        @Override
        public void onError(String msg) {

        }
    }

    public interface DownloadListener {
        /**
         * Notify UI the download progress information.
         *
         * @param progress the process of file download.
         */
        void onProgress(float progress);

        /**
         * Called when the resource is saved successfully.
         */
        void onSuccess(String resPath);

        /**
         * Called when download error.
         */
        void onError(String msg);
    }
}

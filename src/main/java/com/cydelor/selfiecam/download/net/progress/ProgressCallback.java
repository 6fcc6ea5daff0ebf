package com.cydelor.selfiecam.download.net.progress;

public interface ProgressCallback {

    /**
     * @param hasRead  bytes read so far
     * @param total    Content-Length, or -1 when unknown
     * @param finished true once the body is read to its end
     */
    void onProgress(long hasRead, long total, boolean finished);
}

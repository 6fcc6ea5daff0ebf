/*
 * Wraps another response body, forwarding its content type and length, and builds its source once
 * over a CountingSource. Each read through that source adds the bytes read to a running total and
 * reports it to the callback with the body's Content-Length and whether the end was reached.
 */
package com.cydelor.selfiecam.download.net.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that counts the bytes read from it.
 */
class ProgressResponseBody extends ResponseBody {

    private final ResponseBody body;
    private final ProgressCallback callback;
    private BufferedSource source;

    ProgressResponseBody(ResponseBody body, ProgressCallback callback) {
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The buffered source is made on first use and then kept, so every caller reads through
        // the same counter; a new wrapper on each call would restart the total at zero.
        if (source == null) {
            source = Okio.buffer(new CountingSource(body.source()));
        }
        return source;
    }

    private class CountingSource extends ForwardingSource {
        private long totalRead;

        CountingSource(Source delegate) {
            super(delegate);
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long read = super.read(sink, byteCount);
            // A read of -1 marks the end and adds nothing, so the total stays at the final count:
            // reads of 8192, then 1808, then -1 report 8192, 10000 and 10000.
            totalRead += read == -1 ? 0 : read;
            // The callback runs on every read, on the reading thread, including the last one with
            // finished set to true; total is -1 when the length is unknown.
            callback.onProgress(totalRead, body.contentLength(), read == -1);
            return read;
        }
    }
}

/*
 * Reports download progress for responses. A static map ties URLs to listeners, and intercept
 * wraps the body of any response whose URL has one, so each read updates a percentage. Callers add
 * a listener before the load and remove it afterwards, since entries stay until removed.
 */
package com.galvolin.idskin_cut.glideprogress;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the download percentage of each response whose URL has a listener, counted as its body
 * is read.
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * A concurrent map because OkHttp runs intercept on its own threads while callers add and
     * remove listeners from elsewhere.
     */
    private static final Map<String, ProgressListener> LISTENER_MAP = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Looked up by the request's exact URL string, so a listener registered under another
        // spelling of the same address never fires.
        final ProgressListener listener = LISTENER_MAP.get(request.url().toString());
        final ResponseBody body = response.body();
        if (listener == null || body == null) {
            return response;
        }
        final long total = body.contentLength();
        ForwardingSource source = new ForwardingSource(body.source()) {
            long read;
            int last = -1;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                if (n > 0) read += n;
                // End of stream counts as 100, and an unknown length (-1) gives 0 until then. For
                // example, 300 of 1200 bytes read gives 25.
                int progress = n == -1 ? 100 : total > 0 ? (int) (100 * read / total) : 0;
                // The listener is called only when the whole percentage changes, not on every
                // read.
                if (progress != last) {
                    last = progress;
                    listener.onProgress(progress);
                }
                return n;
            }
        };
        // The new body keeps the original content type and length, so the caller reads the same
        // data, now through the counting source.
        return response.newBuilder()
                .body(ResponseBody.create(body.contentType(), total, Okio.buffer(source)))
                .build();
    }
}

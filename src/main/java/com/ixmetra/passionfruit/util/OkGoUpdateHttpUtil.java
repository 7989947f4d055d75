/*
 * Implements the update library's HttpManager with OkHttp: a GET with query parameters, a form
 * POST, and a file download with progress. Each request is enqueued on a shared client, and its
 * outcome, read on an OkHttp worker thread, is posted to a main-thread Handler so the library's
 * callbacks run on the UI thread. Failures reach onError with the exception message or "HTTP
 * <code>"; a download reports onBefore first, then onProgress per chunk, then onResponse with the
 * file.
 */
package com.ixmetra.passionfruit.util;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用更新用的网络请求，基于 OkHttp，回调在主线程
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    /**
     * Shared by all instances and built with default OkHttp settings, unlike the 15 s client in
     * HttpRequest.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * Each instance has its own handler; every callback from this class goes through it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, String> params, Callback callBack) {
        // url must be an absolute http or https URL; HttpUrl.parse returns null for anything else.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Parameters are URL-encoded and appended after any query already in url.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Form fields are sent in the map's iteration order.
                body.add(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        sClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message can be null, and onError then receives null.
                postError(callBack, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    postError(callBack, "HTTP " + response.code());
                    // Closed here because the body is never read on this path; on success,
                    // string() below reads and closes it.
                    response.close();
                    return;
                }
                // Read fully on the worker thread, so only the finished String is handed to the
                // main thread.
                final String body = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(body);
                    }
                });
            }
        });
    }

    private void postError(final Callback callBack, final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // Runs synchronously on the calling thread before the request is queued.
        callback.onBefore();
        // The target is path/fileName, e.g. "/cache" and "app.apk" give /cache/app.apk; an
        // existing file there is overwritten.
        final File file = new File(path, fileName);
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFileError(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    postFileError(callback, "HTTP " + response.code());
                    response.close();
                    return;
                }
                // -1 when the server sends no Content-Length; progress then stays 0, while total
                // is passed on as is.
                final long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                // Creates missing parent directories; if that fails, the FileOutputStream below
                // throws and the catch reports it.
                file.getParentFile().mkdirs();
                // Both streams close when the block ends, whether the copy finishes or throws.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        // Fraction of the Content-Length from 0 to 1, e.g. 4096 of 16384 bytes
                        // gives 0.25.
                        final float progress = total > 0 ? (float) done / total : 0;
                        // One main-thread post per read of up to 8 KB, each carrying its own
                        // progress value.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress, total);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Returns before onResponse, so a partly written file may be left on disk.
                    postFileError(callback, e.getMessage());
                    return;
                }
                // Posted after every progress post, so the Handler's queue order delivers
                // onResponse last.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(file);
                    }
                });
            }
        });
    }

    private void postFileError(final FileCallback callback, final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }
}

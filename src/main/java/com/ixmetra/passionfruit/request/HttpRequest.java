/*
 * Sends form-encoded POSTs through one shared OkHttpClient and hands the parsed result back on the
 * main thread. post builds the body from the params, optionally shows the loading dialog, and
 * enqueues the call; the OkHttp callback then parses the JSON into clazz and posts either
 * callback.onSuccess or a failure to the main Handler. Both outcomes go through finish, which
 * closes the dialog and drops the callback once the activity is destroyed; failures the callback
 * does not handle appear as a toast.
 */
package com.ixmetra.passionfruit.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.network.RequestCallback;
import com.ixmetra.passionfruit.util.CProgressDialogUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：表单 POST，返回的 JSON 由 Gson 解析为指定的类，回调在主线程。
 * 已登录时自动带上 user_id 和 token（参数中已有的除外）
 */
public class HttpRequest {

    /**
     * Shared by every request so OkHttp can pool connections and threads; the 15 s limits apply to
     * connecting and to each read.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Gson sGson = new Gson();

    public static void post(final Activity activity, String url, RequestParamsMap params, final Class<?> clazz,
                            final RequestCallback callback, final boolean showLoading) {
        FormBody.Builder body = new FormBody.Builder();
        // With null params, no session fields are added and the body is empty.
        if (params != null) {
            if (PreferencesWrapper.isLogin()) {
                // user_id or token supplied by the caller win; only missing ones are filled from
                // the stored login, and they are written into the caller's own map.
                if (!params.containsKey("user_id")) params.add("user_id", PreferencesWrapper.getUserId());
                if (!params.containsKey("token")) params.add("token", PreferencesWrapper.getToken());
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty strings.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (showLoading) {
            CProgressDialogUtils.showProgressDialog(activity);
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // The callbacks below run on an OkHttp worker thread, so each result is posted to sHandler
        // before it touches the UI or the callback.
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a transport failure such as a timeout or no connection, distinct from
                // HTTP status codes and the -2 parse failure.
                deliverFailure(-1, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx answers report the HTTP status as the code, e.g. 500 gives code 500
                    // and "服务器错误 500".
                    if (!response.isSuccessful()) {
                        deliverFailure(response.code(), "服务器错误 " + response.code());
                        return;
                    }
                    // Parsing happens on the worker thread; malformed JSON or a null body lands in
                    // the catch as code -2, while an empty body parses to null and reaches
                    // onSuccess as null.
                    final Object result = sGson.fromJson(response.body().string(), clazz);
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Success is delivered only while the activity is alive; the dialog is
                            // closed either way.
                            if (finish()) callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(-2, "数据解析失败");
                } finally {
                    // Runs in every branch, including the early return for non-2xx answers.
                    response.close();
                }
            }

            private void deliverFailure(final int code, final String message) {
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast shows only when the activity is alive, onFailure returns false
                        // and the message is non-empty; a callback that returns true suppresses
                        // it.
                        if (finish() && !callback.onFailure(code, message) && !TextUtils.isEmpty(message)) {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            /**
             * 关闭加载框；页面已销毁时不再回调
             */
            private boolean finish() {
                if (showLoading) {
                    CProgressDialogUtils.cancelProgressDialog(activity);
                }
                // The dialog is cancelled before this check, so it is closed even for a destroyed
                // activity whose callback is dropped.
                return !activity.isDestroyed();
            }
        });
    }
}

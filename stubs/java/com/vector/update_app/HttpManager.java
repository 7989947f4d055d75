package com.vector.update_app;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for update_app's HttpManager: the network layer the app plugs into the update checker.
 * Implementations deliver every callback on the main thread.
 */
public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    /** Downloads url into the file {@code path/fileName}. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        /** @param progress fraction downloaded, 0..1; @param total total bytes */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}

/** Stand-in for update_app's HttpManager: the app's network layer for the update checker; callbacks on the main thread. */
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);
    void asyncPost(String url, Map<String, String> params, Callback callBack);
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);
        void onError(String error);
    }

    interface FileCallback {
        /** progress: fraction downloaded, 0..1. */
        void onProgress(float progress, long total);
        void onError(String error);
        void onResponse(File file);
        void onBefore();
    }
}

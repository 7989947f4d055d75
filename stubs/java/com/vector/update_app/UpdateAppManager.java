/** Stand-in for update_app's UpdateAppManager: asks the update URL through the app's HttpManager, lets an
 * UpdateCallback parse the answer, and offers the new APK in a dialog that downloads it. */
package com.vector.update_app;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.*;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.util.*;

/**
 * Runs the update check through the app's HttpManager and hands the reply to the UpdateCallback.
 * It keeps a bean that says Yes and shows an UpdateDialogFragment, which reaches this manager
 * through a static field, so only the manager shown last backs an open dialog. Unlike the library,
 * which installs the APK after downloading it, this stub downloads through HttpManager.download
 * into the target path or the activity's cache directory. It then only relabels the button and
 * keeps the file for getDownloadedFile(). The dialog is laid out in code from the builder's top
 * picture and theme colour; a forced update drops the cancel button and makes the dialog
 * non-cancellable.
 */
public class UpdateAppManager {
    private static File downloadedFile;

    private final Builder b;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder b) {
        this.b = b;
    }

    /** The APK last downloaded by the update dialog, or null. */
    public static File getDownloadedFile() {
        return downloadedFile;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (b.post) {
            b.httpManager.asyncPost(b.updateUrl, b.params, httpCallback);
        } else {
            b.httpManager.asyncGet(b.updateUrl, b.params, httpCallback);
        }
    }

    /** The activity must be a FragmentActivity. */
    public void showDialogFragment() {
        if (updateApp != null && b.activity != null && !b.activity.isFinishing()) {
            UpdateDialogFragment.manager = this;
            new UpdateDialogFragment().show(((FragmentActivity) b.activity).getSupportFragmentManager(), "update_app");
        }
    }

    private void download(HttpManager.FileCallback callback) {
        String url = updateApp.getApkFileUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) {
            fileName = "update.apk";
        }
        String dir = b.targetPath != null ? b.targetPath : b.activity.getCacheDir().getAbsolutePath();
        b.httpManager.download(url, dir, fileName, callback);
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params;
        private int topPic;
        private int themeColor = Color.parseColor("#E94339");
        private String targetPath;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTopPic(int drawableRes) {
            this.topPic = drawableRes;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setTargetPath(String dir) {
            this.targetPath = dir;
            return this;
        }

        /** The manager keeps a snapshot of the settings. */
        public UpdateAppManager build() {
            return new UpdateAppManager(new Builder().setActivity(activity).setHttpManager(httpManager)
                    .setUpdateUrl(updateUrl).setPost(post).setParams(params != null ? params : new HashMap<>())
                    .setTopPic(topPic).setThemeColor(themeColor).setTargetPath(targetPath));
        }
    }

    /** The update dialog, built in code; gets its manager through a static field set before show(). */
    public static class UpdateDialogFragment extends DialogFragment {
        static UpdateAppManager manager;
        private Button upgradeButton;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (manager == null || manager.updateApp == null) {
                dismissAllowingStateLoss(); // re-created by the framework: nothing to show
            } else {
                setCancelable(!manager.updateApp.isConstraint());
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (manager == null || manager.updateApp == null) {
                return null;
            }
            UpdateAppBean bean = manager.updateApp;
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            if (manager.b.topPic != 0) {
                ImageView top = new ImageView(getActivity());
                top.setImageResource(manager.b.topPic);
                top.setAdjustViewBounds(true);
                root.addView(top, params(0));
            }
            TextView title = new TextView(getActivity());
            title.setText("是否升级到" + bean.getNewVersion() + "版本？");
            title.setTextSize(17);
            title.setTextColor(Color.BLACK);
            title.setPadding(pad, pad, pad, pad / 2);
            root.addView(title);
            TextView log = new TextView(getActivity());
            log.setText(bean.getUpdateLog() == null ? "" : bean.getUpdateLog());
            log.setPadding(pad, 0, pad, pad);
            root.addView(log);
            upgradeButton = addButton(root, "升级", pad, v -> startDownload());
            upgradeButton.setTextColor(Color.WHITE);
            upgradeButton.setBackgroundColor(manager.b.themeColor);
            if (!bean.isConstraint()) {
                addButton(root, "取消", pad, v -> dismissAllowingStateLoss());
            }
            return root;
        }

        private Button addButton(LinearLayout root, String text, int pad, View.OnClickListener listener) {
            Button button = new Button(getActivity());
            button.setText(text);
            button.setOnClickListener(listener);
            root.addView(button, params(pad));
            return button;
        }

        private static LinearLayout.LayoutParams params(int margin) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, margin);
            return lp;
        }

        private void startDownload() {
            upgradeButton.setEnabled(false);
            upgradeButton.setText("0%");
            manager.download(new HttpManager.FileCallback() {
                @Override
                public void onBefore() {
                    upgradeButton.setEnabled(false);
                }

                @Override
                public void onProgress(float progress, long total) {
                    upgradeButton.setText(Math.round(progress * 100) + "%");
                }

                @Override
                public void onError(String error) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                    upgradeButton.setText("升级");
                    upgradeButton.setEnabled(true);
                }

                @Override
                public void onResponse(File file) {
                    downloadedFile = file;
                    upgradeButton.setText("下载完成");
                }
            });
        }
    }
}

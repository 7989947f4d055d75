/*
 * Base class for the app's activities. onCreate inflates the subclass layout, binds views, sets or
 * hides the action bar title, optionally registers with EventBus, listens for the CLOSE broadcast
 * and then calls init; onDestroy undoes each of these steps. Toast, image loading, navigation and
 * POST request helpers give subclasses one shared path for requests and the loading dialog.
 */
package com.ixmetra.passionfruit.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixmetra.passionfruit.network.RequestCallback;
import com.ixmetra.passionfruit.request.HttpRequest;
import com.ixmetra.passionfruit.request.RequestParamsMap;
import com.ixmetra.passionfruit.util.CProgressDialogUtils;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple name of the concrete subclass, for use as a log tag.
     */
    protected final String TAG = getClass().getSimpleName();

    private Unbinder mUnbinder;

    /**
     * 收到 "CLOSE" 广播时关闭页面（如账号被踢出）
     */
    private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBroadcastReceiverClose();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        // Binding happens after setContentView and before init, so subclasses can use their bound
        // views inside init.
        mUnbinder = ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String title = getTopTitle();
            // A null or empty title hides the action bar entirely, as ConsultationActivity does by
            // returning an empty string.
            if (TextUtils.isEmpty(title)) {
                actionBar.hide();
            } else {
                actionBar.setTitle(title);
            }
        }
        if (isRegisterEventbus()) {
            EventBus.getDefault().register(this);
        }
        // Registered for the whole lifetime of the activity, so every open page that keeps the
        // default handleBroadcastReceiverClose finishes when CLOSE is sent.
        registerReceiver(mCloseReceiver, new IntentFilter("CLOSE"));
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCloseReceiver);
        if (isRegisterEventbus()) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels any loading dialog still tied to this activity before it goes away.
        hideLoadingDialog();
        mUnbinder.unbind();
    }

    protected abstract int getLayoutResource();

    protected abstract String getTopTitle();

    protected abstract void init();

    /**
     * Subclasses that subscribe to events override this. It is read in both onCreate and
     * onDestroy, so it must return the same value each time.
     */
    protected boolean isRegisterEventbus() {
        return false;
    }

    protected void handleBroadcastReceiverClose() {
        finish();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void hideLoadingDialog() {
        CProgressDialogUtils.cancelProgressDialog(this);
    }

    public void startActivityWrap(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void showImage(ImageView imageView, String url) {
        Glide.with(this).load(url).into(imageView);
    }

    public void request(String url, RequestParamsMap params, Class<?> clazz, RequestCallback callback) {
        // Sends the request without the loading dialog.
        request(url, params, clazz, callback, false);
    }

    public void request(String url, RequestParamsMap params, Class<?> clazz, RequestCallback callback, boolean showLoading) {
        HttpRequest.post(this, url, params, clazz, callback, showLoading);
    }
}

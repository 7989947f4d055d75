/*
 * Base class for the app's fragments. It keeps the host activity from onAttach, inflates the
 * subclass layout and binds views in onCreateView before calling init, and unbinds in
 * onDestroyView. It registers with EventBus between onCreate and onDestroy when the subclass opts
 * in. The toast, image, navigation and POST helpers use the stored activity as their context.
 */
package com.ixmetra.passionfruit.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixmetra.passionfruit.network.RequestCallback;
import com.ixmetra.passionfruit.request.HttpRequest;
import com.ixmetra.passionfruit.request.RequestParamsMap;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    protected Activity mActivity;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity; the helpers below use this
        // field as their context.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventbus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // onCreateView runs again whenever the view is recreated, for example on return from the
        // back stack, so init must tolerate repeated calls.
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound together with the view, while EventBus registration lasts until
        // onDestroy, so event handlers may run while no views are bound.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventbus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract int getLayoutResource();

    public abstract void init();

    protected boolean isRegisterEventbus() {
        return false;
    }

    public void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    public void startActivityWrap(Class<?> clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    public void showImage(ImageView imageView, String url) {
        // Glide is tied to this fragment, so loads follow the fragment's lifecycle.
        Glide.with(this).load(url).into(imageView);
    }

    public void showImage(ImageView imageView, String url, RequestOptions options) {
        Glide.with(this).load(url).apply(options).into(imageView);
    }

    public void request(String url, RequestParamsMap params, Class<?> clazz, RequestCallback callback) {
        // Fragment requests are sent without the loading dialog.
        HttpRequest.post(mActivity, url, params, clazz, callback, false);
    }
}

/*
 * Settings screen whose only action is logging out. init shows the logout view only when
 * PreferencesWrapper reports a login. Logging out signs out of the NIM auth service, clears the
 * saved login, posts a "REFRESH" EventMineFragment so subscribers can update, shows a toast and
 * closes.
 */
package com.ixmetra.passionfruit.mine;

import android.view.View;
import android.widget.TextView;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.eventbus.EventMineFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 设置：退出登录
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_logout)
    TextView mTvLogout;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getTopTitle() {
        return "设置";
    }

    @Override
    protected void init() {
        // GONE rather than INVISIBLE, so the hidden row takes no space.
        mTvLogout.setVisibility(PreferencesWrapper.isLogin() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_logout)
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
        PreferencesWrapper.logoutSave();
        EventBus.getDefault().post(new EventMineFragment("REFRESH"));
        showToast("已退出登录");
        finish();
    }
}

/*
 * Login screen that hands the phone and password fields to BaseLoginActivity's login method when
 * tv_login is tapped.
 */
package com.ixmetra.passionfruit.mine;

import android.widget.EditText;

import com.ixmetra.passionfruit.R;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 登录
 */
public class LoginActivity extends BaseLoginActivity {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTopTitle() {
        return "登录";
    }

    @Override
    protected void init() {
    }

    @OnClick(R.id.tv_login)
    public void onLoginClicked() {
        // The phone number is trimmed, but the password is passed exactly as typed, so spaces in
        // it are kept.
        login(mEtPhone.getText().toString().trim(), mEtPwd.getText().toString());
    }
}

/*
 * Signs a user in in two steps. First comes an HTTP login, either by phone and password or
 * silently by user id and token. Then comes a NIM instant-messaging login with the account and
 * token the server returned. Both request paths end in loginSuccess, which checks the server
 * result and calls loginNim; user data is saved to preferences only after the NIM login succeeds.
 * mCallback, set by each entry point, receives the outcome; without it, a successful login closes
 * the activity.
 */
package com.ixmetra.passionfruit.mine;

import android.text.TextUtils;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.mine.entity.UserBean;
import com.ixmetra.passionfruit.mine.entity.UserEntity;
import com.ixmetra.passionfruit.network.RequestCallback;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;
import com.ixmetra.passionfruit.request.HttpApi;
import com.ixmetra.passionfruit.request.RequestParamsMap;
import com.ixmetra.passionfruit.util.AppUtils;
import com.ixmetra.passionfruit.util.SystemUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 登陆基类
 */
public abstract class BaseLoginActivity extends BaseActivity {

    /**
     * Password from the last login call that passed validation, held until the NIM success step
     * saves it. Silent login leaves it unchanged.
     */
    private String mPwd;
    /**
     * The caller's result listener. Each entry point overwrites it, so only the most recent caller
     * hears the result.
     */
    private RequestCallback mCallback;

    /**
     * Form with no callback, so a successful login ends in finish().
     */
    protected void login(String phone, String pwd) {
        login(phone, pwd, null);
    }

    /**
     * Stores the callback before validating, then stops with a toast on an empty phone, a phone
     * not exactly 11 characters long, or an empty password. These early returns do not notify the
     * callback.
     */
    protected void login(String phone, String pwd, RequestCallback callback) {
        mCallback = callback;
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.hint_phone);
            return;
        }

        if (phone.length() != 11) {
            showToast("手机号码格式不正确");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }

        // Set only after validation passes, for use in the save step after the NIM login.
        mPwd = pwd;

        RequestParamsMap params = new RequestParamsMap();
        params.add("mobile", phone);
        params.add("strpwd", pwd);
        // Device and app details go with the credentials; silent login sends the same set.
        params.add("device_number", SystemUtils.getIMEI(BaseLoginActivity.this));
        params.add("appversion", AppUtils.getVersionName(BaseLoginActivity.this));
        params.add("system_version", SystemUtils.getSystemVersion());
        params.add("mobile_type", SystemUtils.getSystemModel());
        params.add("channel", "android");
        request(
                HttpApi.getUrlWithHost("api/v1/normal/user/login"),
                params, UserEntity.class, new RequestCallbackSimply() {
                    @Override
                    public void onSuccess(Object o) {
                        // The request names UserEntity.class as the response type; loginSuccess
                        // still checks the entity's own success flag before the NIM step.
                        loginSuccess((UserEntity) o);
                    }

                    @Override
                    public boolean onFailure(int code, String result) {
                        // Tells the caller first, then keeps the default failure handling of
                        // RequestCallbackSimply.
                        if (mCallback != null) {
                            mCallback.onFailure(code, result);
                        }
                        return super.onFailure(code, result);
                    }
                }, true);
    }

    /**
     * Follows the same flow and sends the same device fields as login, but authenticates with a
     * user id and token and does no input checks.
     */
    protected void loginSilent(String userId, String silentToken, RequestCallback callback) {
        mCallback = callback;
        RequestParamsMap params = new RequestParamsMap();
        params.add("user_id", userId);
        params.add("token", silentToken);
        params.add("device_number", SystemUtils.getIMEI(BaseLoginActivity.this));
        params.add("appversion", AppUtils.getVersionName(BaseLoginActivity.this));
        params.add("system_version", SystemUtils.getSystemVersion());
        params.add("mobile_type", SystemUtils.getSystemModel());
        params.add("channel", "android");
        request(
                HttpApi.getUrlWithHost("api/v1/right/user/silent_login"),
                params, UserEntity.class, new RequestCallbackSimply() {
                    @Override
                    public void onSuccess(Object o) {
                        loginSuccess((UserEntity) o);
                    }

                    @Override
                    public boolean onFailure(int code, String result) {
                        if (mCallback != null) {
                            mCallback.onFailure(code, result);
                        }
                        return super.onFailure(code, result);
                    }
                }, true);
    }

    /**
     * Lets a caller that got a UserEntity elsewhere run the same NIM step with its own listener.
     */
    public void loginSuccess(UserEntity userEntity, RequestCallback callback) {
        mCallback = callback;
        loginSuccess(userEntity);
    }

    /**
     * 登录成功后入口方法
     */
    public void loginSuccess(UserEntity userEntity) {
        // On a server-level failure, shows the server's message, reports code -1 and skips the NIM
        // login.
        if (userEntity.isSuccess()) {
            loginNim(userEntity.getData());
        } else {
            showToast(userEntity.getErrormsg());
            if (mCallback != null) {
                mCallback.onFailure(-1, "error");
            }
        }
    }

    private void loginNim(final UserBean userBean) {
        String account = userBean.getIm_account();
        String token = userBean.getIm_token();
        // 登录
        LoginInfo info = new LoginInfo(account, token);


        // This is the NIM SDK's own RequestCallback type, separate from the app's RequestCallback
        // held in mCallback.
        com.netease.nimlib.sdk.RequestCallback<LoginInfo> callback =
                new com.netease.nimlib.sdk.RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // User data and credentials are saved only when both logins succeed, so a
                        // failed NIM login leaves preferences as they were.
                        PreferencesWrapper.setUserBeanMine(userBean);
                        PreferencesWrapper.loginSave(
                                true,
                                userBean.getUser_id(),
                                userBean.getIm_account(),
                                userBean.getToken(),
                                userBean.getName(),
                                userBean.getMobile(),
                                mPwd);

                        // With a callback, the caller decides what comes next; without one, the
                        // activity closes.
                        if (mCallback != null) {
                            mCallback.onSuccess(param);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // NIM codes 302 and 404 are shown as a wrong account or password; any
                        // other code gets a general failure message.
                        if (code == 302 || code == 404) {
                            showToast("帐号或密码错误");
                        } else {
                            showToast("登录失败");
                        }
                        if (mCallback != null) {
                            mCallback.onFailure(code, "error");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        showToast("无效输入");
                        if (mCallback != null) {
                            mCallback.onFailure(exception.hashCode(), "error");
                        }
                    }
                };

        // The callback is attached to the pending login result, which arrives through one of the
        // three methods above.
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

}

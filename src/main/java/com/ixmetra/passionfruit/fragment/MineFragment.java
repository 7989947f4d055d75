/*
 * Shows the signed-in user's profile header (avatar, display name, verification state) and routes
 * taps on the profile menu to other screens. The header is rebuilt from the locally held user
 * record in initMine on every onResume and whenever an EventMineFragment with key REFRESH arrives.
 * Pull-to-refresh instead fetches the user record from the server in getUserInfo, replaces the
 * stored record and redraws through the same showUserBean. mAvatarUrl is the state shared between
 * drawing and clicking: showUserBean sets it and the avatar click reads it.
 */
package com.ixmetra.passionfruit.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.activity.CMCHASimpleWebViewActivity;
import com.ixmetra.passionfruit.base.BaseFragment;
import com.ixmetra.passionfruit.base.ShowBigImage;
import com.ixmetra.passionfruit.base.SimpleWebView;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.eventbus.EventMineFragment;
import com.ixmetra.passionfruit.mine.CollectedActivity;
import com.ixmetra.passionfruit.mine.LoginActivity;
import com.ixmetra.passionfruit.mine.PersonInfoActivity;
import com.ixmetra.passionfruit.mine.SettingActivity;
import com.ixmetra.passionfruit.mine.SuggestionCommitActivity;
import com.ixmetra.passionfruit.mine.entity.UserBean;
import com.ixmetra.passionfruit.mine.entity.UserEntity;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;
import com.ixmetra.passionfruit.request.GlideManage;
import com.ixmetra.passionfruit.request.HttpApi;
import com.ixmetra.passionfruit.request.RequestParamsMap;
import com.ixmetra.passionfruit.widget.CircleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 我的
 */

public class MineFragment extends BaseFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @BindView(R.id.rl_mine)
    SmartRefreshLayout mRlMine;
    @BindView(R.id.civ_avatar)
    CircleImageView mCivAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_prompt_audit_state)
    TextView mTvPromptAuditState;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_mine;
    }

    @Override
    public void init() {
        // Every pull must end in finishRefresh or the header stays in its loading state; the
        // logged-out branch ends it at once, and getUserInfo ends it in both its success and
        // failure callbacks.
        mRlMine.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 如果是已经登录状态时，此时判断能否获取更新后的用户信息
                if (PreferencesWrapper.isLogin()) {
                    getUserInfo();
                } else {
                    mRlMine.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initMine();
    }

    private void initMine() {
        // Cleared first because showUserBean sets this text only for states 0 to 3, so a missing
        // or unknown state would otherwise keep an earlier label, and the logged-out branch would
        // keep showing it.
        mTvPromptAuditState.setText("");
        if (PreferencesWrapper.isLogin()) {   // 已经登录
            UserBean userBean = PreferencesWrapper.getUserBeanMine();
            showUserBean(userBean);
        } else {
            // mAvatarUrl is left as it was here, which the avatar click tolerates because it
            // checks the login flag before reading it.
            mCivAvatar.setImageResource(R.drawable.ic_avatar_default);
            mTvName.setText("登录注册");
        }
    }

    private void showUserBean(UserBean userBean) {
        if (userBean != null) {
            mAvatarUrl = userBean.getAvatar();
            showImage(mCivAvatar, mAvatarUrl, GlideManage.getUserAvatarOptions());
            String name = userBean.getName();
            // With no name, an 11-character mobile number is masked for display, e.g. 12345678901
            // becomes 123****8901用户 (first 3 characters, four stars, characters 7 to 10, then the
            // suffix); any other length leaves name as it was, empty or null.
            if (TextUtils.isEmpty(name)) {
                String phone = userBean.getMobile();
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    name = phone.substring(0, 3) + "****" + phone.substring(7, 11) + "用户";
                }
            }
            mTvName.setText(name);

            // Comparing against the literals keeps a null state from throwing; a value outside "0"
            // to "3" leaves the label untouched.
            String state = userBean.getAudit_state();
            // 认证状态（0 未认证  1 认证中  2认证失败 3 认证通过）
            if ("0".equals(state)) {
                mTvPromptAuditState.setText("未认证");
            } else if ("1".equals(state)) {
                mTvPromptAuditState.setText("认证中");
            } else if ("2".equals(state)) {
                mTvPromptAuditState.setText("认证失败");
            } else if ("3".equals(state)) {
                mTvPromptAuditState.setText("认证通过");
            }
        }
    }

    /**
     * Answers true so the fragment takes part in event bus delivery, which onReceive relies on.
     */
    @Override
    protected boolean isRegisterEventbus() {
        return true;
    }

    /**
     * Delivered on the main thread, so the view updates in initMine happen on the UI thread
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(EventMineFragment eventMineFragment) {
        if ("REFRESH".equals(eventMineFragment.getKeyEvent())) {
            initMine();
        }
    }

    @OnClick({R.id.civ_avatar, R.id.ll_info, R.id.ll_collected, R.id.ll_suggestion, R.id.ll_setting, R.id.ll_about})
    public void onViewClicked(View view) {
        // Avatar: logged in with a known URL opens it full size, logged in without one opens the
        // profile screen, logged out opens login. Info and collections also need login;
        // suggestions, settings and about open with no check.
        switch (view.getId()) {
            case R.id.civ_avatar:
                if (PreferencesWrapper.isLogin()) {
                    if (!TextUtils.isEmpty(mAvatarUrl)) {
                        ShowBigImage.Builder().addImageUrl(mAvatarUrl).startActivity(getContext());
                    } else {
                        startActivity(new Intent(getContext(), PersonInfoActivity.class));
                    }
                } else {
                    startActivityWrap(LoginActivity.class);
                }
                break;
            case R.id.ll_info:
                if (!PreferencesWrapper.isLogin()) {
                    startActivityWrap(LoginActivity.class);
                } else {
                    startActivity(new Intent(getContext(), PersonInfoActivity.class));
                }
                break;
            case R.id.ll_collected:
                if (PreferencesWrapper.isLogin()) {
                    startActivityWrap(CollectedActivity.class);
                } else {
                    startActivityWrap(LoginActivity.class);
                }
                break;
            case R.id.ll_suggestion:
                startActivityWrap(SuggestionCommitActivity.class);
                break;
            case R.id.ll_setting:
                startActivityWrap(SettingActivity.class);
                break;
            case R.id.ll_about:
                SimpleWebView.Builder(mActivity)
                        .setUrl(HttpApi.getUrlWithHost("api/v1/normal/common/about"))
                        .setShareVisible(true)
                        .startActivity(CMCHASimpleWebViewActivity.class);
                break;
        }
    }

    /**
     * Last avatar URL drawn by showUserBean; may be null or empty when the user has none.
     */
    private String mAvatarUrl;

    private void getUserInfo() {
        RequestParamsMap params = new RequestParamsMap();
        request(HttpApi.getUrlWithHost("api/v1/right/user/get_user_info"), params, UserEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object result) {
                UserEntity userEntity = (UserEntity) result;
                if (userEntity.isSuccess()) {
                    // 更新用户信息
                    LitePal.deleteAll(UserBean.class);

                    UserBean userBean = userEntity.getData();
                    showUserBean(userBean);
                    userBean.save();
                } else {
                    // An unsuccessful response only shows the server message; the stored record
                    // and the header stay as they were.
                    showToast(userEntity.getErrormsg());
                }
                mRlMine.finishRefresh();
            }

            @Override
            public boolean onFailure(int code, String message) {
                mRlMine.finishRefresh();
                // Ends the refresh first, then defers to the default failure handling and returns
                // its result.
                return super.onFailure(code, message);
            }
        });
    }
}

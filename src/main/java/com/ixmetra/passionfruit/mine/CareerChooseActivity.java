/*
 * Lets the user choose between two roles and opens CompleteInfoActivity with that choice. The
 * launching intent says whether this screen follows registration. After registration no stored
 * user is passed on; otherwise the user saved in preferences goes along. The screen also closes
 * itself when a CLOSE event arrives on the event bus.
 */
package com.ixmetra.passionfruit.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.eventbus.EventCareerChooseActivity;
import com.ixmetra.passionfruit.mine.entity.UserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CareerChooseActivity extends BaseLoginActivity {

    private static final String KEY_PARAM_FROM_REGISTER = "PARAM_FROM_REGISTER";

    private boolean mFromRegister;
    private UserBean mUserBean;

    /**
     * Takes a Context rather than an Activity, so any context able to start activities can launch
     * the screen.
     */
    public static void startActivityFromRegister(Context activity, boolean isFromRegister) {
        Intent intent = new Intent(activity, CareerChooseActivity.class);
        intent.putExtra(KEY_PARAM_FROM_REGISTER, isFromRegister);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected boolean isRegisterEventbus() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_career_choose;
    }

    @Override
    protected String getTopTitle() {
        return "选择身份";
    }

    @Override
    protected void init() {
        // Defaults to false when the intent has no such extra.
        mFromRegister = getIntent().getBooleanExtra(KEY_PARAM_FROM_REGISTER, false);
        // Read once in init; later changes in preferences are not seen by this screen.
        mUserBean = PreferencesWrapper.getUserBeanMine();

    }

    /**
     * The doctor image passes true as the first argument and the other image passes false;
     * mFromRegister decides whether the saved user goes with it.
     */
    @OnClick({R.id.iv_doctor, R.id.iv_medical_practitioner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_doctor:
                CompleteInfoActivity.startActivity(CareerChooseActivity.this, true, mFromRegister ? null : mUserBean);
                break;
            case R.id.iv_medical_practitioner:
                CompleteInfoActivity.startActivity(CareerChooseActivity.this, false, mFromRegister ? null : mUserBean);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(EventCareerChooseActivity event) {
        // Only the CLOSE key finishes the screen and other keys are ignored; delivery happens on
        // the main thread.
        if ("CLOSE".equals(event.getKeyEvent())) {
            finish();
        }
    }
}

/*
 * Lets the user fill in name, hospital, department and title, and sends them with a career code to
 * the complete-info endpoint. Callers open it through startActivity, which passes the career flag
 * and, optionally, the current user serialized as JSON. init reads both back to show the career
 * label and prefill the fields. On a successful reply the returned user is stored through
 * PreferencesWrapper, a "CLOSE" EventCareerChooseActivity is posted and the screen finishes.
 */
package com.ixmetra.passionfruit.mine;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.eventbus.EventCareerChooseActivity;
import com.ixmetra.passionfruit.mine.entity.UserBean;
import com.ixmetra.passionfruit.mine.entity.UserEntity;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;
import com.ixmetra.passionfruit.request.HttpApi;
import com.ixmetra.passionfruit.request.RequestParamsMap;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 完善信息
 */
public class CompleteInfoActivity extends BaseActivity {

    private static final String KEY_PARAM_IS_DOCTOR = "PARAM_IS_DOCTOR";
    private static final String KEY_PARAM_USER_BEAN = "PARAM_USER_BEAN";

    @BindView(R.id.tv_career)
    TextView mTvCareer;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_hospital)
    EditText mEtHospital;
    @BindView(R.id.et_department)
    EditText mEtDepartment;
    @BindView(R.id.et_title)
    EditText mEtTitle;

    /**
     * True selects career code "1" and false selects "2"; the same choice drives both the shown
     * label and the submitted career parameter.
     */
    private boolean mIsDoctor;

    public static void startActivity(Context context, boolean isDoctor, UserBean userBean) {
        Intent intent = new Intent(context, CompleteInfoActivity.class);
        intent.putExtra(KEY_PARAM_IS_DOCTOR, isDoctor);
        if (userBean != null) {
            // The bean travels as a JSON string made by Gson; init decodes it the same way, and a
            // null bean simply adds no extra.
            intent.putExtra(KEY_PARAM_USER_BEAN, new Gson().toJson(userBean));
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_complete_info;
    }

    @Override
    protected String getTopTitle() {
        return "完善信息";
    }

    @Override
    protected void init() {
        // Defaults to true, so an intent without the flag is treated as career "1".
        mIsDoctor = getIntent().getBooleanExtra(KEY_PARAM_IS_DOCTOR, true);
        mTvCareer.setText(PersonInfoActivity.getCareerText(mIsDoctor ? "1" : "2"));
        // When no user extra was added, getStringExtra gives null and Gson returns null for null
        // input, so the fields stay empty.
        UserBean userBean = new Gson().fromJson(getIntent().getStringExtra(KEY_PARAM_USER_BEAN), UserBean.class);
        if (userBean != null) {
            mEtName.setText(userBean.getName());
            mEtHospital.setText(userBean.getHospital());
            mEtDepartment.setText(userBean.getDepartment());
            mEtTitle.setText(userBean.getTitle());
        }
    }

    @OnClick(R.id.tv_submit)
    public void submit() {
        RequestParamsMap params = new RequestParamsMap();
        // Values are trimmed but not checked, so empty fields are sent as empty strings.
        params.add("career", mIsDoctor ? "1" : "2");
        params.add("name", mEtName.getText().toString().trim());
        params.add("hospital", mEtHospital.getText().toString().trim());
        params.add("department", mEtDepartment.getText().toString().trim());
        params.add("title", mEtTitle.getText().toString().trim());
        request(HttpApi.getUrlWithHost("api/v1/right/user/complete_info"), params, UserEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                UserEntity entity = (UserEntity) o;
                // The server message is shown whether or not the call succeeded; only success
                // stores the user and closes.
                showToast(entity.getErrormsg());
                if (entity.isSuccess()) {
                    PreferencesWrapper.setUserBeanMine(entity.getData());
                    EventBus.getDefault().post(new EventCareerChooseActivity("CLOSE"));
                    finish();
                }
            }
        }, true);
    }
}

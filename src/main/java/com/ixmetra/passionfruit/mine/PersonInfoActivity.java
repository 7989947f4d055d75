/*
 * Shows the locally saved user's avatar, name, mobile, career, hospital and department. It reads
 * them from PreferencesWrapper in onResume, so the views match the stored user every time the
 * screen comes to the front. Tapping the career row opens CareerChooseActivity. getCareerText is
 * also used by CompleteInfoActivity to turn a career code into a label.
 */
package com.ixmetra.passionfruit.mine;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.mine.entity.UserBean;
import com.ixmetra.passionfruit.request.GlideManage;
import com.ixmetra.passionfruit.widget.CircleImageView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 个人信息：显示保存的用户信息，可重新选择身份并完善信息
 */
public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.civ_avatar)
    CircleImageView mCivAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_career)
    TextView mTvCareer;
    @BindView(R.id.tv_hospital)
    TextView mTvHospital;
    @BindView(R.id.tv_department)
    TextView mTvDepartment;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_person_info;
    }

    @Override
    protected String getTopTitle() {
        return "个人信息";
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 完善信息后回到这里时刷新
        UserBean userBean = PreferencesWrapper.getUserBeanMine();
        // With no saved user the views keep whatever the layout gives them.
        if (userBean == null) return;
        Glide.with(this).load(userBean.getAvatar()).apply(GlideManage.getUserAvatarOptions()).into(mCivAvatar);
        mTvName.setText(userBean.getName());
        mTvMobile.setText(userBean.getMobile());
        // The stored career is a code string, so it goes through getCareerText instead of being
        // shown directly.
        mTvCareer.setText(getCareerText(userBean.getCareer()));
        mTvHospital.setText(userBean.getHospital());
        mTvDepartment.setText(userBean.getDepartment());
    }

    /**
     * Maps "1" and "2" to their labels; null or any other value, e.g. "3", gives the fallback
     * label.
     */
    static String getCareerText(String career) {
        if ("1".equals(career)) return "医生";
        if ("2".equals(career)) return "医技/药护人员";
        return "未选择";
    }

    @OnClick(R.id.ll_career)
    public void chooseCareer() {
        CareerChooseActivity.startActivityFromRegister(this, false);
    }
}

/*
 * Screen with one code field and a join button. join checks the typed code and the login state
 * before passing the code to the hosting MainActivity.
 */
package com.ixmetra.passionfruit.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import com.ixmetra.passionfruit.MainActivity;
import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseFragment;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.mine.LoginActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 会诊：输入会诊码加入视频会诊
 */
public class ConsultationFragment extends BaseFragment {

    @BindView(R.id.et_room_code)
    EditText mEtRoomCode;

    public static ConsultationFragment newInstance() {
        return new ConsultationFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_consultation;
    }

    @Override
    public void init() {
    }

    @OnClick(R.id.tv_join)
    public void join() {
        // Checks run in this order. An empty code (after trimming spaces) shows a prompt, and a
        // logged-out user is sent to LoginActivity. Only then is the host cast to MainActivity,
        // which throws ClassCastException if another activity hosts this fragment.
        String code = mEtRoomCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入会诊码");
        } else if (!PreferencesWrapper.isLogin()) {
            startActivityWrap(LoginActivity.class);
        } else {
            ((MainActivity) mActivity).getRoomState(code);
        }
    }
}

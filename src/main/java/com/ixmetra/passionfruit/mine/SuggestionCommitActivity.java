/*
 * Sends feedback text to the add-suggestion endpoint when tv_commit is tapped. Input is trimmed,
 * and blank text is refused with a toast before any request is made. On reply the server message
 * is shown, and the screen closes only if the response reports success.
 */
package com.ixmetra.passionfruit.mine;

import android.text.TextUtils;
import android.widget.EditText;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.base.BaseEntity;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;
import com.ixmetra.passionfruit.request.HttpApi;
import com.ixmetra.passionfruit.request.RequestParamsMap;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 意见反馈
 */
public class SuggestionCommitActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText mEtContent;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_suggestion_commit;
    }

    @Override
    protected String getTopTitle() {
        return "意见反馈";
    }

    @Override
    protected void init() {
    }

    @OnClick(R.id.tv_commit)
    public void commit() {
        String content = mEtContent.getText().toString().trim();
        // Trimming comes first, so whitespace-only input such as "   " counts as empty.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        RequestParamsMap params = new RequestParamsMap();
        params.add("content", content);
        request(HttpApi.getUrlWithHost("api/v1/normal/user/add_suggestion"), params, BaseEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity entity = (BaseEntity) o;
                showToast(entity.getErrormsg());
                if (entity.isSuccess()) {
                    finish();
                }
            }
        }, true);
    }
}

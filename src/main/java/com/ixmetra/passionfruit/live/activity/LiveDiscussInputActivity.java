/*
 * A bottom-anchored input window for writing a comment in the live-room discussion. A fragment
 * opens it with startActivityForResult, passing any earlier draft, which is put in the box with
 * the cursor at its end. Sending a non-empty, trimmed comment returns it as RESULT_OK data and
 * finishes; any pause without a send posts the current untrimmed text back through an
 * EventLiveDiscussFragment as a draft. The hint text depends on the login flag.
 */
package com.ixmetra.passionfruit.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.eventbus.EventLiveDiscussFragment;

import org.greenrobot.eventbus.EventBus;

/**
 *  直播间讨论的输入评论窗口
 */

public class LiveDiscussInputActivity extends BaseActivity {
    public static final String KEY_LIVE_DISCUSS_CONTENT = "LIVE_DISCUSS_CONTENT";
    /**
     * Request code the calling fragment receives along with the result in onActivityResult.
     */
    private static final int REQUEST_LIVE_DISCUSS_INPUT = 7923;
    private static final String KEY_PROMPT_NOT_LOGIN = "参与互动讨论，请先登录";
    private static final String KEY_PROMPT_LOGIN = "我来说两句";

    public static void startActivity(Fragment fragment, String discussContent) {
        Intent intent = new Intent(fragment.getContext(), LiveDiscussInputActivity.class);
        intent.putExtra(KEY_LIVE_DISCUSS_CONTENT, discussContent);
        fragment.startActivityForResult(intent, REQUEST_LIVE_DISCUSS_INPUT);
    }

    @BindView(R.id.et_content)
    EditText mEtContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set on the window, so this comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_live_discuss_input;
    }

    @Override
    protected String getTopTitle() {
        return "";
    }

    @Override
    protected void init() {
        initWindowAttributes();

        // 设置提示
        setPrompt();

        // 获取讨论的内容
        String content = getIntent().getStringExtra(KEY_LIVE_DISCUSS_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            mEtContent.setText(content);
            mEtContent.setSelection(content.length());
        }
    }

    private void initWindowAttributes() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width plus BOTTOM gravity makes the activity show as a strip along the bottom of
        // the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        setTitle("");
    }

    private void setPrompt() {
        // 根据登录状态设置输入提示
        if (PreferencesWrapper.isLogin()) {
            mEtContent.setHint(KEY_PROMPT_LOGIN);
        } else {
            mEtContent.setHint(KEY_PROMPT_NOT_LOGIN);
        }
    }

    @OnClick(R.id.tv_send)
    public void sendContent() {
        // Trimmed, so whitespace-only input counts as empty and gets the toast instead of being
        // sent.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
        } else {
            // 如果不为空，则将评论的内容返回到之前的讨论页面
            Intent intentData = new Intent();
            intentData.putExtra(KEY_LIVE_DISCUSS_CONTENT, content);
            setResult(Activity.RESULT_OK, intentData);
            // Set before finish so the onPause that follows does not also post the sent text as a
            // draft.
            mSend = true;
            finish();
        }
    }

    private boolean mSend;  // 已经发送了评论，则不再回传草稿

    @Override
    protected void onPause() {
        // 保存草稿评论到之前的页面
        String draftContent = mEtContent.getText().toString();
        // Runs on every pause, not only when leaving; e.g. backing out with "hello " typed posts
        // "hello " untrimmed, while a sent comment posts nothing.
        if (!mSend) {           // 若并没有发送评论
            EventBus.getDefault().post(new EventLiveDiscussFragment("REFRESH", draftContent));
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

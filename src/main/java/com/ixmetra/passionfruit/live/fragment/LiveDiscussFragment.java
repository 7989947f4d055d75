/*
 * Shows the discussion comments for one meeting, twenty per page, with pull to refresh and load
 * more, and lets a logged-in user post a comment. Tapping the input line opens
 * LiveDiscussInputActivity with the current draft. A finished entry comes back through
 * onActivityResult and is posted by sendComment, while an unsent draft comes back as an
 * EventLiveDiscussFragment event. A successful post clears the draft and triggers a refresh, which
 * reloads page 1 so the new comment appears.
 */
package com.ixmetra.passionfruit.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseEntity;
import com.ixmetra.passionfruit.base.BaseLazyLoadFragment;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.eventbus.EventLiveDiscussFragment;
import com.ixmetra.passionfruit.live.activity.LiveDiscussInputActivity;
import com.ixmetra.passionfruit.live.entity.CommentEntity;
import com.ixmetra.passionfruit.mine.LoginActivity;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;
import com.ixmetra.passionfruit.request.HttpApi;
import com.ixmetra.passionfruit.request.RequestParamsMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 直播间讨论
 */
public class LiveDiscussFragment extends BaseLazyLoadFragment {

    private static final String KEY_PARAM_MEETING_ID = "PARAM_MEETING_ID";

    @BindView(R.id.rl_discuss)
    SmartRefreshLayout mRlDiscuss;
    @BindView(R.id.lv_discuss)
    ListView mLvDiscuss;
    @BindView(R.id.tv_input)
    TextView mTvInput;

    /**
     * Backing list for the adapter; getComments clears it on page 1 and appends later pages.
     */
    private final List<CommentEntity.CommentBean> mComments = new ArrayList<>();
    private CommonAdapter<CommentEntity.CommentBean> mAdapter;
    private String mMeetingId;
    /**
     * Text typed but not yet sent. It lives in the fragment rather than the view, so it outlasts
     * view recreation, and init copies it back into mTvInput.
     */
    private String mDraft;
    /**
     * Next page to load. It follows the same rules as the meeting list: reset to 1 on refresh,
     * raised on load more, lowered again if that load fails.
     */
    private int mPage = 1;
    private boolean mIsFullScreen;

    public static LiveDiscussFragment newInstance(String meetingId) {
        LiveDiscussFragment fragment = new LiveDiscussFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PARAM_MEETING_ID, meetingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_live_discuss;
    }

    @Override
    public void init() {
        super.init();
        // The meeting id comes only from the arguments set by newInstance, so this fragment must
        // be created through newInstance.
        mMeetingId = getArguments().getString(KEY_PARAM_MEETING_ID);
        mAdapter = new CommonAdapter<CommentEntity.CommentBean>(mActivity, R.layout.item_live_discuss, mComments) {
            @Override
            protected void convert(ViewHolder holder, CommentEntity.CommentBean bean, int position) {
                holder.setText(R.id.tv_nick_name, bean.getNick_name());
                holder.setText(R.id.tv_content, bean.getContent());
                holder.setText(R.id.tv_time, bean.getCreate_time());
            }
        };
        mLvDiscuss.setAdapter(mAdapter);
        mRlDiscuss.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getComments();
            }
        });
        mRlDiscuss.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mPage++;
                getComments();
            }
        });
        // Restores a draft that arrived while the view did not exist.
        mTvInput.setText(mDraft);
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh triggers the refresh listener, so the first load requests page 1.
        mRlDiscuss.autoRefresh();
    }

    @Override
    protected boolean isRegisterEventbus() {
        // Returning true opts this fragment into the base class's EventBus registration, which
        // onReceive needs.
        return true;
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    @OnClick(R.id.tv_input)
    public void input() {
        // A logged-out user goes to LoginActivity and the input window is not opened.
        if (!PreferencesWrapper.isLogin()) {
            startActivityWrap(LoginActivity.class);
            return;
        }
        // Started with this fragment so the result comes back to onActivityResult below.
        LiveDiscussInputActivity.startActivity(this, mDraft);
    }

    /**
     * 输入窗口未发送时保存的草稿
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(EventLiveDiscussFragment event) {
        // Other keys are ignored. mTvInput may be null if the event arrives while the view is
        // unbound, so only the field is updated then.
        if ("REFRESH".equals(event.getKeyEvent())) {
            mDraft = event.getContent();
            if (mTvInput != null) mTvInput.setText(mDraft);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any RESULT_OK result carrying non-empty content is
        // posted.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String content = data.getStringExtra(LiveDiscussInputActivity.KEY_LIVE_DISCUSS_CONTENT);
            if (!TextUtils.isEmpty(content)) {
                sendComment(content);
            }
        }
    }

    private void sendComment(String content) {
        RequestParamsMap params = new RequestParamsMap();
        params.add("meeting_id", mMeetingId);
        params.add("content", content);
        request(HttpApi.getUrlWithHost("api/v1/right/meeting/add_comment"), params, BaseEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                BaseEntity entity = (BaseEntity) o;
                // The server message is shown whether or not the post succeeded.
                showToast(entity.getErrormsg());
                if (entity.isSuccess() && mRlDiscuss != null) {
                    // Only a successful post clears the draft; after a failure the draft stays for
                    // another try.
                    mDraft = null;
                    mTvInput.setText(null);
                    mRlDiscuss.autoRefresh();
                }
            }
        });
    }

    private void getComments() {
        RequestParamsMap params = new RequestParamsMap();
        params.add("meeting_id", mMeetingId);
        params.add("page", mPage);
        params.add("page_size", 20);
        request(HttpApi.getUrlWithHost("api/v1/normal/meeting/get_comment_list"), params, CommentEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                // Ignored once the view is gone, because unbinding has set mRlDiscuss to null.
                if (mRlDiscuss == null) return;
                CommentEntity entity = (CommentEntity) o;
                if (entity.isSuccess()) {
                    if (mPage == 1) mComments.clear();
                    mComments.addAll(entity.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(entity.getErrormsg());
                }
                setRefreshLayoutFinish(mRlDiscuss, mPage, entity.getPages());
                // The rollback comes after setRefreshLayoutFinish has seen the rejected page. If
                // page 4 is rejected, mPage goes back to 3 so the next load more asks for 4 again.
                if (!entity.isSuccess() && mPage > 1) mPage--;
            }

            @Override
            public boolean onFailure(int code, String message) {
                if (mRlDiscuss != null) setRefreshLayoutFinish(mRlDiscuss, mPage);
                // The same rollback applies on a network failure, and mPage is never lowered below
                // 1.
                if (mPage > 1) mPage--;
                return super.onFailure(code, message);
            }
        });
    }
}

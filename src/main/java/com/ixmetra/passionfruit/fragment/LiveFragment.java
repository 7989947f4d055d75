/*
 * Shows a paged list of meetings from the server in a RecyclerView inside a SmartRefreshLayout.
 * The list endpoint comes from the fragment arguments, so the same screen serves both the meeting
 * list and the collection list. lazyLoad starts the first refresh, and the refresh and load-more
 * listeners set mPage and call getLiveList. Its callback merges each page into mLives, which the
 * adapter renders. Tapping a row opens LiveActivity with that meeting's id.
 */
package com.ixmetra.passionfruit.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseLazyLoadFragment;
import com.ixmetra.passionfruit.live.activity.LiveActivity;
import com.ixmetra.passionfruit.live.entity.LiveDetailBean;
import com.ixmetra.passionfruit.live.entity.LiveListEntity;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;
import com.ixmetra.passionfruit.request.HttpApi;
import com.ixmetra.passionfruit.request.RequestParamsMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 直播：会议列表，下拉刷新、上拉加载；也用于我的收藏
 */
public class LiveFragment extends BaseLazyLoadFragment {

    /**
     * Argument key under which newInstance stores the list path; getLiveList reads it back every
     * time it builds the URL.
     */
    private static final String KEY_PARAM_LIST_PATH = "PARAM_LIST_PATH";
    public static final String PATH_MEETING_LIST = "api/v1/normal/meeting/get_meeting_list";
    public static final String PATH_COLLECTION_LIST = "api/v1/right/user/get_collection_list";

    @BindView(R.id.rl_live)
    SmartRefreshLayout mRlLive;
    @BindView(R.id.rv_live)
    RecyclerView mRvLive;

    private final List<LiveDetailBean> mLives = new ArrayList<>();
    private CommonAdapter<LiveDetailBean> mAdapter;
    /**
     * Page to request next, starting at 1. Refresh resets it, load more raises it, and a failed or
     * rejected load rolls it back.
     */
    private int mPage = 1;

    /**
     * Uses the meeting list path by default; pass PATH_COLLECTION_LIST to list collections
     * instead.
     */
    public static LiveFragment newInstance() {
        return newInstance(PATH_MEETING_LIST);
    }

    public static LiveFragment newInstance(String listPath) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PARAM_LIST_PATH, listPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_live;
    }

    @Override
    public void init() {
        super.init();
        mAdapter = new CommonAdapter<LiveDetailBean>(mActivity, R.layout.item_live, mLives) {
            @Override
            protected void convert(ViewHolder holder, LiveDetailBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getTitle());
                holder.setText(R.id.tv_time, bean.getBegin_time());
                holder.setText(R.id.tv_state, getStateText(bean.getState()));
                ImageView poster = holder.getView(R.id.iv_poster);
                // Glide.with(this fragment) ties the image request to the fragment's lifecycle.
                Glide.with(LiveFragment.this).load(bean.getPoster()).into(poster);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mLives directly, which works because the adapter was built over
                // that same list.
                LiveActivity.startActivity(mActivity, mLives.get(position).getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvLive.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvLive.setAdapter(mAdapter);

        mRlLive.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                getLiveList();
            }
        });
        mRlLive.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raised before the request, so getLiveList sends the page being asked for. For
                // example, with pages 1 and 2 loaded, mPage becomes 3.
                mPage++;
                getLiveList();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh fires the refresh listener above, so the first load also goes through mPage
        // = 1.
        mRlLive.autoRefresh();
    }

    /**
     * null, "1" and any unknown code all fall through to the not-started label. "2".equals(state)
     * does not throw on null.
     */
    private static String getStateText(String state) {
        if ("2".equals(state)) return "直播中";
        if ("3".equals(state)) return "已结束";
        return "未开始";
    }

    private void getLiveList() {
        RequestParamsMap params = new RequestParamsMap();
        params.add("page", mPage);
        params.add("page_size", 10);
        // Each request asks for 10 rows from the path given in the arguments.
        request(HttpApi.getUrlWithHost(getArguments().getString(KEY_PARAM_LIST_PATH)), params, LiveListEntity.class, new RequestCallbackSimply() {
            @Override
            public void onSuccess(Object o) {
                // The view field is null once unbound, so a response that arrives after the view
                // is gone is ignored.
                if (mRlLive == null) return;
                LiveListEntity entity = (LiveListEntity) o;
                if (entity.isSuccess()) {
                    // Page 1 replaces the list so a refresh never duplicates rows; later pages are
                    // appended.
                    if (mPage == 1) mLives.clear();
                    mLives.addAll(entity.getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(entity.getErrormsg());
                }
                setRefreshLayoutFinish(mRlLive, mPage, entity.getPages());
                // The rollback comes after setRefreshLayoutFinish has seen the rejected page. If
                // page 3 is rejected, mPage goes back to 2 and the next load more asks for 3
                // again. Page 1 is never lowered.
                if (!entity.isSuccess() && mPage > 1) mPage--;
            }

            @Override
            public boolean onFailure(int code, String message) {
                // The same rollback applies on a network failure; the base onFailure result is
                // returned unchanged.
                if (mRlLive != null) setRefreshLayoutFinish(mRlLive, mPage);
                if (mPage > 1) mPage--;
                return super.onFailure(code, message);
            }
        });
    }
}

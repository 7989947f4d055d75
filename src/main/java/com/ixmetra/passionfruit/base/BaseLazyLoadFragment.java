/*
 * Defers the first data load until the view exists and the fragment is resumed, visible to the
 * user and not hidden. Each of the three lifecycle and visibility callbacks rechecks these
 * conditions. isLoaded is never reset, so lazyLoad runs once per fragment instance, even after its
 * view is recreated.
 */
package com.ixmetra.passionfruit.base;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 懒加载：页面第一次显示时才调用 lazyLoad
 */
public abstract class BaseLazyLoadFragment extends BaseFragment {

    protected boolean isInit;
    private boolean isLoaded;

    @Override
    public void init() {
        // Subclasses that override init must call super, or lazyLoad never runs.
        isInit = true;
    }

    protected abstract void lazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (isInit && !isLoaded && isResumed() && getUserVisibleHint() && !isHidden()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    /**
     * 请求成功：结束刷新或加载更多，已到最后一页时不再加载更多
     */
    protected void setRefreshLayoutFinish(RefreshLayout refreshLayout, int page, int pages) {
        setRefreshLayoutFinish(refreshLayout, page);
        // For example, page 3 of 3 turns load-more off, while page 2 of 3 leaves it on.
        refreshLayout.setEnableLoadmore(page < pages);
    }

    /**
     * 请求失败：结束刷新或加载更多
     */
    protected void setRefreshLayoutFinish(RefreshLayout refreshLayout, int page) {
        // Page 1 or lower ends a refresh; any later page ends a load-more.
        if (page <= 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }
}

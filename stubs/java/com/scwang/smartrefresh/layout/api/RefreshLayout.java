/** Stand-in for SmartRefreshLayout's RefreshLayout API: the calls a refresh/load-more listener makes back on its layout. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadmore();
    RefreshLayout setEnableLoadmore(boolean enable);
    boolean autoRefresh();
}

/** Stand-in for SmartRefreshLayout's OnLoadmoreListener: called when the user drags up past the end of the list. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}

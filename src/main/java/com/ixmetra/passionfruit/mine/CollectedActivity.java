/*
 * Shows the user's collected meetings by placing a LiveFragment, created with the collection-list
 * path, into the fl_content container. The base activity gets the layout and title through the
 * overridden hooks.
 */
package com.ixmetra.passionfruit.mine;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.fragment.LiveFragment;

/**
 * 我的收藏：收藏的会议列表，点击进入直播
 */
public class CollectedActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_collected;
    }

    @Override
    protected String getTopTitle() {
        return "我的收藏";
    }

    @Override
    protected void init() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, LiveFragment.newInstance(LiveFragment.PATH_COLLECTION_LIST))
                .commit();
    }
}

/*
 * Handles a live-status reply: when the status is neither 1 nor 3 and no playback success has been
 * recorded, it puts the activity's controller into the live-paused state.
 */
package com.ixmetra.passionfruit.live.activity;

import com.ixmetra.passionfruit.live.entity.LiveStatusEntity;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;

/**
 * 功能：直播状态回调
 */

class LiveStatusCallback extends RequestCallbackSimply{

    final LiveActivity liveActivity;

    LiveStatusCallback(LiveActivity liveActivity) {
        this.liveActivity = liveActivity;
    }

    @Override
    public void onSuccess(Object o) {
        LiveStatusEntity liveStatusEntity = (LiveStatusEntity) o;
        if (liveStatusEntity.isSuccess()) {
            LiveStatusEntity.DataBean data = liveStatusEntity.getData();
            if(data == null ){
                return;
            }
            String status = String.valueOf(data.getStatus());
            // 状态为1或3时不检查播放状态
            if("1".equals(status) || "3".equals(status)){
                return;
            }
            // Reads the activity's package-private flag, which the controller's onPlaying callback
            // sets.
            if (!liveActivity.mIsLivePlaySuccess) {
                liveActivity.mNiceVideoPlayer.getController().onPlayStateLivingPause();
            }
        }
    }
}

/*
 * Video consultation screen. init reads the room id, the doctor list and the host-video flag from
 * the intent, puts the type 1 doctor in the main view and the others into four small slots, then
 * joins the room as a video call. The state observer adds doctors to slots or clears them as they
 * join or leave, and each change ends in showPlaces, which redraws every slot and rebuilds the
 * member list. mHost, mDoctors and mPlaces hold that shared state. A failed join and exit both
 * clear the stored room record and turn off RTC before the screen finishes, and a timer shows the
 * elapsed time once the join succeeds.
 */
package com.ixmetra.passionfruit.consultation;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.constant.AVChatVideoScalingType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

/**
 * 视频会诊：主持人在大画面，其他医生在四个小画面
 */
public class ConsultationActivity extends BaseActivity {

    @BindView(R.id.surface_main)
    AVChatSurfaceViewRendererMine mSurfaceMain;
    @BindView(R.id.ll_surface_place)
    LinearLayout mLlSurfacePlace;
    @BindView(R.id.ll_surface2)
    View mLlSurface2;
    @BindView(R.id.ll_surface2_0)
    View mLlSurface2_0;
    @BindView(R.id.ll_surface2_1)
    View mLlSurface2_1;
    @BindView(R.id.tv_waiting_prompt_surface_place21)
    TextView mTvWaitingPromptSurfacePlace21;
    @BindView(R.id.ll_setting)
    View mLlSetting;
    @BindView(R.id.tv_room_id)
    TextView mTvRoomId;
    @BindView(R.id.rv_members)
    RecyclerView mRvMembers;
    @BindView(R.id.tv_toast_prompt)
    TextView mTvToastPrompt;
    @BindView(R.id.tv_toast_prompt_forever)
    TextView mTvToastPromptForever;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.iv_network_quality)
    ImageView mIvNetworkQuality;
    @BindViews({R.id.rl_surface20, R.id.rl_surface21, R.id.rl_surface22, R.id.rl_surface23})
    List<View> mRlSurfaces2;
    @BindViews({R.id.surface_place20, R.id.surface_place21, R.id.surface_place22, R.id.surface_place23})
    List<AVChatSurfaceViewRendererMine> mSurfacePlaces2;
    @BindViews({R.id.tv_name_surface_place20, R.id.tv_name_surface_place21, R.id.tv_name_surface_place22, R.id.tv_name_surface_place23})
    List<TextView> mTvNameSurfacePlaces2;
    @BindViews({R.id.iv_mute_prompt_surface_place20, R.id.iv_mute_prompt_surface_place21, R.id.iv_mute_prompt_surface_place22, R.id.iv_mute_prompt_surface_place23})
    List<ImageView> mIvMutePromptSurfacePlaces2;
    @BindViews({R.id.tv_camera_prompt_surface_place20, R.id.tv_camera_prompt_surface_place21, R.id.tv_camera_prompt_surface_place22, R.id.tv_camera_prompt_surface_place23})
    List<TextView> mTvCameraPromptSurfacePlaces2;

    private static final int PLACE_COUNT = 4;

    private final Handler mHandler = new Handler();
    private String mRoomId;
    /**
     * The type 1 doctor from the intent. It stays null when none was passed, and it is never
     * placed in a small slot.
     */
    private ConsultationDoctor mHost;
    /**
     * Every doctor known to this screen, whether from the intent or added on join; findDoctor
     * searches it by IM id.
     */
    private final ArrayList<ConsultationDoctor> mDoctors = new ArrayList<>();
    /**
     * Small-slot occupants by position, where null marks a free slot.
     */
    private final ConsultationDoctor[] mPlaces = new ConsultationDoctor[PLACE_COUNT];
    /**
     * Backing list for the member adapter, rebuilt by showPlaces from mHost and mPlaces.
     */
    private final List<ConsultationDoctor> mMembers = new ArrayList<>();
    private CommonAdapter<ConsultationDoctor> mMembersAdapter;
    /**
     * Uses elapsedRealtime, set at join success, so the clock is unaffected by wall-clock changes.
     */
    private long mStartTime;

    private final Runnable mDurationRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, 3725 seconds gives 1 hour, 62 % 60 = 2 minutes and 5 seconds, shown as
            // 01:02:05.
            long seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
            mTvDuration.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            // Re-posts itself every second until onDestroy removes all handler callbacks.
            mHandler.postDelayed(this, 1000);
        }
    };

    private final Runnable mHideToastRunnable = new Runnable() {
        @Override
        public void run() {
            mTvToastPrompt.setVisibility(View.GONE);
        }
    };

    private final AVChatStateObserverLite mStateObserver = new AVChatStateObserverLite() {
        @Override
        public void onUserJoined(String account) {
            // An unknown account gets a new doctor record built from the account, with camera
            // state on, and is remembered in mDoctors.
            ConsultationDoctor doctor = findDoctor(account);
            if (doctor == null) {
                doctor = new ConsultationDoctor(2, account, account, "");
                doctor.setCamera_state(true);
                mDoctors.add(doctor);
            }
            // Reference comparison works because the host object from the intent is the same
            // instance stored in mDoctors.
            if (doctor == mHost) {
                showHost(true);
            } else if (indexOfPlace(account) < 0) {
                int place = indexOfPlace(null);
                if (place >= 0) {
                    mPlaces[place] = doctor;
                }
            }
            showPlaces();
            showToastPrompt(doctor.getName() + "加入了会诊");
        }

        @Override
        public void onUserLeave(String account, int event) {
            ConsultationDoctor doctor = findDoctor(account);
            // Leave events for accounts never seen are ignored.
            if (doctor == null) return;
            if (doctor == mHost) {
                showHost(false);
            } else {
                int place = indexOfPlace(account);
                if (place >= 0) mPlaces[place] = null;
            }
            showPlaces();
            showToastPrompt(doctor.getName() + "离开了会诊");
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_consultation;
    }

    @Override
    protected String getTopTitle() {
        return "";
    }

    @Override
    protected void init() {
        mRoomId = getIntent().getStringExtra("roomid");
        boolean mainSurfaceOn = getIntent().getBooleanExtra("MAIN_SURFACE_ON", false);
        // When no list is passed, there is no host and every slot starts empty.
        ArrayList<ConsultationDoctor> doctors = getIntent().getParcelableArrayListExtra("DOCTORS");
        if (doctors != null) {
            for (ConsultationDoctor doctor : doctors) {
                if (doctor.getType() == 1) {
                    mHost = doctor;
                } else {
                    // Non-host doctors beyond the fourth stay in mDoctors but get no slot.
                    int free = indexOfPlace(null);
                    if (free >= 0) mPlaces[free] = doctor;
                }
                mDoctors.add(doctor);
            }
        }
        mTvRoomId.setText("会诊码：" + mRoomId);

        mMembersAdapter = new CommonAdapter<ConsultationDoctor>(this, R.layout.item_consultation_member, mMembers) {
            @Override
            protected void convert(ViewHolder holder, ConsultationDoctor doctor, int position) {
                // Type 1 also marks the host in the member list.
                holder.setText(R.id.tv_member_name, doctor.getType() == 1 ? doctor.getName() + "（主持人）" : doctor.getName());
            }
        };
        mRvMembers.setLayoutManager(new LinearLayoutManager(this));
        mRvMembers.setAdapter(mMembersAdapter);

        // The room is recorded as active before joining; joinFailed and exit reset it with an
        // empty id and false.
        PreferencesWrapper.setConsultationRoom(mRoomId, true);
        AVChatManager manager = AVChatManager.getInstance();
        // The observer is registered before joinRoom2 so that join and leave events of this
        // session reach it; onDestroy removes it.
        manager.observeAVChatState(mStateObserver, true);
        // RTC and video are enabled and the local preview is started before the room is joined as
        // a video call.
        manager.enableRtc();
        manager.enableVideo();
        manager.startVideoPreview();
        manager.joinRoom2(mRoomId, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                // The clock starts only after a successful join, so it does not run after a failed
                // one.
                mStartTime = SystemClock.elapsedRealtime();
                mHandler.post(mDurationRunnable);
            }

            @Override
            public void onFailed(int code) {
                joinFailed("加入会诊失败（" + code + "）");
            }

            @Override
            public void onException(Throwable exception) {
                joinFailed("加入会诊失败");
            }
        });
        // The initial host view follows the intent flag; onUserJoined turns it on later when the
        // host arrives.
        showHost(mainSurfaceOn);
        showPlaces();
    }

    private void joinFailed(String message) {
        showToast(message);
        // Clears the room record written in init before the screen closes.
        PreferencesWrapper.setConsultationRoom("", false);
        AVChatManager.getInstance().disableRtc();
        finish();
    }

    private ConsultationDoctor findDoctor(String account) {
        for (ConsultationDoctor doctor : mDoctors) {
            if (TextUtils.equals(doctor.getIm_id(), account)) return doctor;
        }
        return null;
    }

    /**
     * 该账号所在的小画面位置；account 为 null 时找第一个空位。没有时返回 -1
     */
    private int indexOfPlace(String account) {
        for (int i = 0; i < PLACE_COUNT; i++) {
            // For example, with slots [A, null, B, null], B's account returns 2, null returns 1,
            // and an unknown account returns -1.
            if (account == null ? mPlaces[i] == null : mPlaces[i] != null && account.equals(mPlaces[i].getIm_id())) {
                return i;
            }
        }
        return -1;
    }

    private void showHost(boolean videoOn) {
        // Host video needs both the flag and a known host; otherwise the main surface is cleared
        // and the host-video notice is shown.
        if (videoOn && mHost != null) {
            mSurfaceMain.setImid(mHost.getIm_id());
            AVChatManager.getInstance().setupRemoteVideoRender(mHost.getIm_id(), mSurfaceMain, false, AVChatVideoScalingType.SCALE_ASPECT_BALANCED);
            mTvToastPromptForever.setVisibility(View.GONE);
        } else {
            if (mHost != null) {
                AVChatManager.getInstance().setupRemoteVideoRender(mHost.getIm_id(), null, false, AVChatVideoScalingType.SCALE_ASPECT_BALANCED);
            }
            mSurfaceMain.setImid(null);
            mTvToastPromptForever.setText("主持人未开启视频");
            mTvToastPromptForever.setVisibility(View.VISIBLE);
        }
    }

    private void showPlaces() {
        // Each slot is redrawn in full on every call, so names and prompts left by a departed
        // doctor are cleared.
        for (int i = 0; i < PLACE_COUNT; i++) {
            ConsultationDoctor doctor = mPlaces[i];
            AVChatSurfaceViewRendererMine surface = mSurfacePlaces2.get(i);
            // 第二个位置为空时显示等待提示
            mRlSurfaces2.get(i).setVisibility(doctor != null || i == 1 ? View.VISIBLE : View.INVISIBLE);
            if (doctor == null) {
                surface.setImid(null);
                mTvNameSurfacePlaces2.get(i).setText("");
                mIvMutePromptSurfacePlaces2.get(i).setVisibility(View.GONE);
                mTvCameraPromptSurfacePlaces2.get(i).setVisibility(View.GONE);
                continue;
            }
            surface.setImid(doctor.getIm_id());
            // Small slots use fill scaling, unlike the balanced scaling of the main view.
            AVChatManager.getInstance().setupRemoteVideoRender(doctor.getIm_id(), surface, false, AVChatVideoScalingType.SCALE_ASPECT_FILL);
            mTvNameSurfacePlaces2.get(i).setText(doctor.getName());
            mIvMutePromptSurfacePlaces2.get(i).setVisibility(doctor.isMute() ? View.VISIBLE : View.GONE);
            // The camera prompt shows when the doctor's camera state is off.
            mTvCameraPromptSurfacePlaces2.get(i).setVisibility(doctor.isCamera_state() ? View.GONE : View.VISIBLE);
        }
        // Slot 1 keeps its frame visible while empty, so this waiting text has a place to show.
        mTvWaitingPromptSurfacePlace21.setVisibility(mPlaces[1] == null ? View.VISIBLE : View.GONE);
        // The second row appears only when slot 2 or slot 3 is occupied.
        mLlSurface2_1.setVisibility(mPlaces[2] != null || mPlaces[3] != null ? View.VISIBLE : View.GONE);

        // The member list puts the host first, then slots 0 to 3 in order; doctors without a slot
        // are left out.
        mMembers.clear();
        if (mHost != null) mMembers.add(mHost);
        for (ConsultationDoctor doctor : mPlaces) {
            if (doctor != null) mMembers.add(doctor);
        }
        mMembersAdapter.notifyDataSetChanged();
    }

    private void showToastPrompt(String prompt) {
        mTvToastPrompt.setText(prompt);
        mTvToastPrompt.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the three-second timer, so each new prompt
        // stays up for the full time.
        mHandler.removeCallbacks(mHideToastRunnable);
        mHandler.postDelayed(mHideToastRunnable, 3000);
    }

    @OnClick({R.id.ll_setting, R.id.rl_content, R.id.tv_exit, R.id.tv_camera_opened_closed, R.id.tv_loudspeaker_opened_closed,
            R.id.tv_volume_opened_closed, R.id.tv_camera_exchange, R.id.tv_members, R.id.tv_resize})
    public void onViewClicked(View view) {
        AVChatManager manager = AVChatManager.getInstance();
        switch (view.getId()) {
            case R.id.ll_setting:
                // 点击控制栏本身不收起控制栏
                break;
            case R.id.rl_content:
                // Tapping the content area shows or hides the control bar.
                toggleVisibility(mLlSetting);
                break;
            case R.id.tv_exit:
                exit();
                break;
            case R.id.tv_camera_opened_closed:
                // Each toggle reads the current state from the manager and applies the opposite,
                // and the button's selected state mirrors the value applied.
                boolean cameraOff = !manager.isLocalVideoMuted();
                manager.muteLocalVideo(cameraOff);
                view.setSelected(cameraOff);
                showToastPrompt(cameraOff ? "摄像头已关闭" : "摄像头已打开");
                break;
            case R.id.tv_loudspeaker_opened_closed:
                boolean speakerOn = !manager.speakerEnabled();
                manager.setSpeaker(speakerOn);
                view.setSelected(speakerOn);
                showToastPrompt(speakerOn ? "扬声器已打开" : "扬声器已关闭");
                break;
            case R.id.tv_volume_opened_closed:
                boolean volumeOff = !manager.isAllRemoteAudioMuted();
                manager.muteAllRemoteAudio(volumeOff);
                view.setSelected(volumeOff);
                showToastPrompt(volumeOff ? "声音已关闭" : "声音已打开");
                break;
            case R.id.tv_camera_exchange:
                manager.switchCamera();
                break;
            case R.id.tv_members:
                toggleVisibility(mRvMembers);
                break;
            case R.id.tv_resize:
                toggleVisibility(mLlSurfacePlace);
                break;
        }
    }

    /**
     * VISIBLE becomes GONE; anything else, including INVISIBLE, becomes VISIBLE.
     */
    private static void toggleVisibility(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 退出会诊：离开房间并清除房间记录
     */
    private void exit() {
        // RTC is turned off in every leave outcome, but the room record is cleared and the screen
        // finished without waiting for the leave result.
        AVChatManager.getInstance().leaveRoom2(mRoomId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                AVChatManager.getInstance().disableRtc();
            }

            @Override
            public void onFailed(int code) {
                AVChatManager.getInstance().disableRtc();
            }

            @Override
            public void onException(Throwable exception) {
                AVChatManager.getInstance().disableRtc();
            }
        });
        PreferencesWrapper.setConsultationRoom("", false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the room instead of only closing the screen.
        exit();
    }

    @Override
    protected void onDestroy() {
        // Stops the duration clock and any pending toast hide, so neither touches views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
        // The observer is removed before super.onDestroy unbinds the views, so later join or leave
        // events no longer reach them.
        AVChatManager.getInstance().observeAVChatState(mStateObserver, false);
        super.onDestroy();
    }
}

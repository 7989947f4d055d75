/*
 * Hosts three bottom tabs (live, consultation, mine) as fragments in one container and runs
 * session-level background work. On creation it picks the starting tab from the intent, requests
 * dangerous permissions, checks the server for a newer build, registers NIM observers for online
 * status and custom notifications, and may briefly join then leave a stored consultation room. One
 * Handler carries the timed work: the delayed room leave, the member-list reply timeout and a
 * sign-in report repeated each minute. Joining a consultation runs getRoomState, then
 * checkLvpStatus, then the matching custom-notification reply, which opens the call;
 * mCheckLvpStatusSeq ties reply to request.
 */
package com.ixmetra.passionfruit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.ixmetra.passionfruit.activity.VersionEntiry;
import com.ixmetra.passionfruit.base.BaseActivity;
import com.ixmetra.passionfruit.base.BaseEntity;
import com.ixmetra.passionfruit.consultation.AVChat;
import com.ixmetra.passionfruit.consultation.ConsultationDoctor;
import com.ixmetra.passionfruit.consultation.LvpMsg.LvpMsgBean;
import com.ixmetra.passionfruit.consultation.LvpMsg.LvpMsgDoctorBean;
import com.ixmetra.passionfruit.consultation.LvpMsg.LvpMsgEntity;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.eventbus.EventMineFragment;
import com.ixmetra.passionfruit.fragment.ConsultationFragment;
import com.ixmetra.passionfruit.fragment.LiveFragment;
import com.ixmetra.passionfruit.fragment.MineFragment;
import com.ixmetra.passionfruit.live.entity.RoomStateEntity;
import com.ixmetra.passionfruit.network.RequestCallbackSimply;
import com.ixmetra.passionfruit.request.HttpApi;
import com.ixmetra.passionfruit.request.RequestParamsMap;
import com.ixmetra.passionfruit.util.AppUtils;
import com.ixmetra.passionfruit.util.CProgressDialogUtils;
import com.ixmetra.passionfruit.util.OkGoUpdateHttpUtil;
import com.ixmetra.passionfruit.util.SystemUtils;
import com.google.gson.Gson;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    /**
     * The order of ids here sets the list order, so index 0 is live, 1 consultation and 2 mine,
     * the same indices switchFragments and onViewClicked use.
     */
    @BindViews({R.id.tv_live, R.id.tv_consultation, R.id.tv_mine})
    List<TextView> mTvs;
    @BindView(R.id.tv_live)
    TextView mTvLive;
    @BindView(R.id.tv_consultation)
    TextView mTvConsultation;
    @BindView(R.id.tv_mine)
    TextView mTvMine;

    /**
     * Each fragment is created the first time its tab is chosen and then kept, so later tab
     * switches only hide and show it.
     */
    private LiveFragment mLiveFragment;
    private ConsultationFragment mConsultationFragment;
    private MineFragment mMineFragment;

    /**
     * Intent extra carrying the tab index; a missing extra reads as 0, the live tab.
     */
    private static final String KEY_PARAM_INDEX = "PARAM_INDEX";

    /**
     * Sentinel kept in mCheckLvpStatusSeq while no member-list request is waiting, so a late or
     * unrelated cmd 6 reply, whose seq differs, is dropped.
     */
    private final int KEY_GET_MEMBERLIST_NOT_HANDLE = -404;

    /**
     * Handler message id for the repeating sign-in report.
     */
    private static final int KEY_MEETING_STATISTICS = 780;


    /**
     * 当前必须申请的权限
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };


    /**
     * Opens the main screen on the given tab (0 live, 1 consultation, 2 mine); CLEAR_TOP with
     * SINGLE_TOP removes activities stacked above an existing instance instead of stacking a
     * second copy.
     */
    public static void startActivity(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_PARAM_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An index outside 0..2 makes switchFragments add nothing and switchTvs throw
        // IndexOutOfBoundsException.
        int index = getIntent().getIntExtra(KEY_PARAM_INDEX, 0);
        switchFragments(index);
        switchTvs(index);
        // 申请危险权限
        getPermission(BASIC_PERMISSIONS);
        checkUpdate();
        // The observer objects are held in fields because the same instances must be passed again
        // with false in onDestroy to unregister.
        registerCustomNotificationObserver(true);
        initOnlineStatus(true);
        joinAndLeaveRoom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending report so the handler stops reposting itself and calling the network
        // once the activity is gone.
        mHandler.removeMessages(KEY_MEETING_STATISTICS);
        registerCustomNotificationObserver(false);
        initOnlineStatus(false);
    }

    /**
     * Empty: this activity adds no behaviour to this base-class hook.
     */
    @Override
    protected void handleBroadcastReceiverClose() {

    }

    /**
     * Room id shared by the stored-room join/leave, getRoomState and the AVChat launch; whichever
     * of joinAndLeaveRoom or getRoomState ran last decides its value.
     */
    private String mRoomId;

    /**
     * Acts only when a room id is saved and the stored flag says it still has to be left: it
     * enables RTC, joins that room as video and, after a successful join, has the handler leave
     * it. A join failure or exception just disables RTC and keeps the saved room for the next
     * onCreate.
     */
    private void joinAndLeaveRoom() {
        mRoomId = PreferencesWrapper.getConsultationRoomId();

        if (TextUtils.isEmpty(mRoomId)) {
            return;
        }

        if (!PreferencesWrapper.isNeedLeaveConsultationRoom()) {
            return;
        }

        // RTC is switched on before joinRoom2, and each ending of the join or leave path switches
        // it off again.
        AVChatManager.getInstance().enableRtc();

        AVChatManager.getInstance().joinRoom2(mRoomId, AVChatType.VIDEO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                // leaveRoom2 runs from mHandler 2000 ms later, with whatever mRoomId holds at that
                // moment.
                mHandler.sendEmptyMessageDelayed(KEY_LEAVE_CONSULTATION_ROOM, 2000);
            }

            @Override
            public void onFailed(int i) {
                AVChatManager.getInstance().disableRtc();
            }

            @Override
            public void onException(Throwable throwable) {
                AVChatManager.getInstance().disableRtc();
            }
        });
    }

    /**
     * Handler message id for leaving the stored consultation room.
     */
    private static final int KEY_LEAVE_CONSULTATION_ROOM = 498;

    /**
     * Built during activity construction, so it runs on the main thread; every timed job in this
     * class is a message id switched on here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KEY_LEAVE_CONSULTATION_ROOM:
                    AVChatManager.getInstance().leaveRoom2(mRoomId, new AVChatCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Only a successful leave clears the saved room id and flag, so after
                            // a failed leave the next onCreate tries again.
                            PreferencesWrapper.setConsultationRoom("", false);
                            AVChatManager.getInstance().disableRtc();
                        }

                        @Override
                        public void onFailed(int i) {
                            AVChatManager.getInstance().disableRtc();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            AVChatManager.getInstance().disableRtc();
                        }
                    });
                    break;
                // Fires when no matching member-list reply came within 5000 ms of sending;
                // resetting the seq makes a reply that arrives later be ignored.
                case KEY_GET_MEMBERLIST_TIMEOUT:
                    hideLoadingDialog();
                    showToast(KEY_PROMPT_HOST_NOT_IN_ROOM);
                    mCheckLvpStatusSeq = KEY_GET_MEMBERLIST_NOT_HANDLE;
                    break;
                // Each run posts the next one 60000 ms later, so reports continue every minute
                // until onDestroy removes the message; init starts the chain after 3000 ms.
                case KEY_MEETING_STATISTICS: // 每 60s 上报一次
                    meetingStatistics();
                    mHandler.sendEmptyMessageDelayed(KEY_MEETING_STATISTICS, 60 * 1000);
                    break;
            }
        }
    };

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    private void getPermission(String[] permissions) {
        // Below API 23 permissions are granted at install time, so there is nothing to request at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        List<String> permissionList = new ArrayList<>();
        //逐个判断你要的权限是否已经通过
        for (String permission : permissions) {
            // A permission is requested when not granted, and also when the system says a
            // rationale should be shown, which happens after an earlier denial that did not block
            // further prompts.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() > 0) {//有权限没有通过，需要申请
            String[] permissionArray = new String[permissionList.size()];
            permissionList.toArray(permissionArray);
            // 234 is the request code the system hands back with the result.
            ActivityCompat.requestPermissions(this, permissionArray, 234);
        }
    }

    /**
     * Starts the sign-in report chain: the first report goes out 3000 ms after this runs, later
     * ones every 60000 ms from the handler.
     */
    @Override
    protected void init() {
        // 3s 后开始定时上报
        mHandler.sendEmptyMessageDelayed(KEY_MEETING_STATISTICS, 3 * 1000);
    }

    @Override
    protected String getTopTitle() {
        return "";
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }


    /**
     * super is not called, so no fragment or view state is written to the bundle; a recreated
     * activity rebuilds its tab from the intent index with the fragment fields starting at null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * Each tab click both switches the fragment and marks the matching text view selected; both
     * calls take the same index to stay in step.
     */
    @OnClick({R.id.tv_live, R.id.tv_consultation, R.id.tv_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_live:
                switchFragments(0);
                switchTvs(0);
                break;
            case R.id.tv_consultation:
                switchFragments(1);
                switchTvs(1);
                break;
            case R.id.tv_mine:
                switchFragments(2);
                switchTvs(2);
                break;
        }
    }

    /**
     * One transaction hides every fragment created so far, then adds the chosen one on first use,
     * tagged with its class simple name, or shows it again; any index other than 0, 1 or 2 leaves
     * all of them hidden. Example: going from live to consultation the first time hides
     * mLiveFragment and adds a new ConsultationFragment.
     */
    private void switchFragments(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        if (index == 0) {
            if (mLiveFragment == null) {
                mLiveFragment = LiveFragment.newInstance();
                fragmentTransaction.add(R.id.fl_content, mLiveFragment, LiveFragment.class.getSimpleName());
            } else {
                fragmentTransaction.show(mLiveFragment);
            }
        } else if (index == 1) {
            if (mConsultationFragment == null) {
                mConsultationFragment = ConsultationFragment.newInstance();
                fragmentTransaction.add(R.id.fl_content, mConsultationFragment, ConsultationFragment.class.getSimpleName());
            } else {
                fragmentTransaction.show(mConsultationFragment);
            }
        } else if (index == 2) {
            if (mMineFragment == null) {
                mMineFragment = MineFragment.newInstance();
                fragmentTransaction.add(R.id.fl_content, mMineFragment, MineFragment.class.getSimpleName());
            } else {
                fragmentTransaction.show(mMineFragment);
            }
        }
        // commit schedules the transaction; the change appears on a later main-thread pass, not
        // before this method returns.
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (mLiveFragment != null) {
            fragmentTransaction.hide(mLiveFragment);
        }
        if (mConsultationFragment != null) {
            fragmentTransaction.hide(mConsultationFragment);
        }
        if (mMineFragment != null) {
            fragmentTransaction.hide(mMineFragment);
        }
    }

    /**
     * Every tab is cleared before one is selected, so exactly one ends up selected; index must be
     * 0..2 or get throws.
     */
    private void switchTvs(int index) {
        for (TextView tv : mTvs) {
            tv.setSelected(false);
        }
        mTvs.get(index).setSelected(true);
    }

    /**
     * Acts only on codes that stop automatic re-login: a wrong password shows a toast, a kick-out
     * shows a dialog, clears the saved login, posts a REFRESH event for the mine tab and
     * broadcasts "CLOSE", and any other such code toasts its numeric value.
     */
    private Observer<StatusCode> mUserStatusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                if (code == StatusCode.PWD_ERROR) {
                    // 密码错误，不可逆错误
                    showToast("账号或密码错误");
                } else if (code == StatusCode.KICKOUT) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setMessage("您的账号被移动端踢出下线，请注意账号信息安全")
                            .setPositiveButton("确定", null)
                            .show();
                    // The saved login is cleared before the refresh event and the close broadcast
                    // are sent.
                    PreferencesWrapper.logoutSave();
                    EventBus.getDefault().post(new EventMineFragment("REFRESH"));
                    sendBroadcast(new Intent("CLOSE"));
                } else {
                    // 其他错误，不可逆错误
                    showToast("登录异常" + code.getValue());
                }
            }
        }
    };

    /**
     * true registers and false unregisters the same observer; onCreate and onDestroy call it as a
     * pair.
     */
    private void initOnlineStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mUserStatusObserver, register);
    }

    /**
     * Parses each incoming NIM custom notification as a JSON LvpMsgEntity, and only cmd 6, the
     * member-list reply, leads to any action. A reply counts only when its seq equals the one
     * checkLvpStatus stored; it then cancels the timeout, checks that the host is present, builds
     * the participant list and opens the call. A parse error or any other exception is caught and
     * printed.
     */
    Observer<CustomNotification> mObserverCustomNotification = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            String content = customNotification.getContent();
            Log.d(TAG, "CustomNotification content=" + content);
            try {
                LvpMsgEntity entity = new Gson().fromJson(content, LvpMsgEntity.class);
                int cmd = entity.getCmd();
                // The loading dialog is hidden for every parsed notification, before the cmd and
                // seq checks run.
                hideLoadingDialog();
                // 6: 成员列表的回复
                if (cmd == 6) {
                    if (mCheckLvpStatusSeq != entity.getSeq()) {
                        return;
                    }
                    // The seq is reset as soon as it matches, so a duplicate reply with the same
                    // seq is ignored.
                    mCheckLvpStatusSeq = KEY_GET_MEMBERLIST_NOT_HANDLE;
                    mHandler.removeMessages(KEY_GET_MEMBERLIST_TIMEOUT);
                    LvpMsgBean data = entity.getData();
                    if (!data.isHost_state()) {
                        showToast(KEY_PROMPT_HOST_NOT_IN_ROOM);
                        return;
                    }
                    List<LvpMsgDoctorBean> member_list = data.getMember_list();
                    // doctors is reused across replies, so after the first it is cleared rather
                    // than reallocated.
                    if (doctors == null) {
                        doctors = new ArrayList<>();
                    } else {
                        doctors.clear();
                    }
                    // 1  设置主持人
                    ConsultationDoctor doctorHost = new ConsultationDoctor(1,
                            data.getCamera_id(),
                            data.getName(),
                            "");
                    // The host entry, type 1 built from the reply's top-level fields, is always
                    // the first item in the list.
                    doctorHost.setMute(data.isMuted());
                    doctorHost.setCamera_state(data.isCamera_state());
                    doctors.add(doctorHost);
                    // 2 设置参会人员除了自己
                    for (LvpMsgDoctorBean doctor : member_list) {

                        // Members are added only when the own IM id is known and differs from the
                        // member's remote_id, so an empty own id leaves only the host. Example:
                        // own id a1 with members a1 and b2 adds only b2, giving 2 entries.
                        if (!TextUtils.isEmpty(PreferencesWrapper.getImIdMine())
                                && (!PreferencesWrapper.getImIdMine().equals(doctor.getRemote_id()))) {
                            // remote_id 中的 "pc" 换成 "ca"
                            ConsultationDoctor doctorReal = new ConsultationDoctor(2,
                                    doctor.getRemote_id().replace("pc", "ca"),
                                    doctor.getNick_name(),
                                    doctor.getAvatar());
                            // Member entries use type 2; replace changes every "pc" in remote_id,
                            // not only a leading one.
                            doctorReal.setMute(doctor.isMuted());
                            doctorReal.setCamera_state(doctor.isCamera_state());
                            doctors.add(doctorReal);
                        }
                    }

                    // The count includes the host, so the call opens only with the host plus at
                    // most two others; host plus three members gives 4 and is refused.
                    if (doctors.size() >= 4) {
                        showToast("参与人数已达到上限");
                        return;
                    }
                    // This video flag decides whether the main surface starts on in the call
                    // screen.
                    mVideoState = data.isVideo_state();
                    // 3  跳会诊界面
                    toConsultationActivity(mVideoState, doctors);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private ArrayList<ConsultationDoctor> doctors;
    private boolean mVideoState;

    /**
     * Opens the call for mRoomId, the room getRoomState set before the member-list request went
     * out.
     */
    private void toConsultationActivity(boolean videoState, ArrayList<ConsultationDoctor> doctors) {

        AVChat.builder(this)
                .setRoomId(mRoomId)
                .setMainSurfaceOn(videoState)
                .setDoctors(doctors)
                .startChatting();
    }

    /**
     * Register/unregister pairing like initOnlineStatus, called from onCreate and onDestroy.
     */
    private void registerCustomNotificationObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mObserverCustomNotification, register);
    }

    private static final String KEY_PROMPT_HOST_NOT_IN_ROOM = "主持人已离开，暂不可加入";

    private static final int KEY_GET_MEMBERLIST_TIMEOUT = 692;
    /**
     * Seq of the member-list request waiting for a reply, or KEY_GET_MEMBERLIST_NOT_HANDLE; it is
     * 0 before any request.
     */
    private int mCheckLvpStatusSeq;

    /**
     * Remembers the room and asks the server for its consultation state. Only a state other than
     * "0" and "2" goes on to checkLvpStatus with the creator's IM id. States "0" and "2" and
     * unsuccessful replies show the server's error message, and missing data returns silently.
     */
    public void getRoomState(String roomId) {
        this.mRoomId = roomId;
        RequestParamsMap paramsMap = new RequestParamsMap();
        paramsMap.add("code", roomId);
        request(HttpApi.getUrlWithHost("api/v1/normal/common/get_groupconsultation_state"),
                paramsMap,
                RoomStateEntity.class,
                new RequestCallbackSimply() {
                    @Override
                    public void onSuccess(Object o) {
                        RoomStateEntity entity = (RoomStateEntity) o;
                        if (entity.isSuccess()) {
                            RoomStateEntity.DataBean data = entity.getData();
                            if (data == null) return;
                            String state = data.getState();
                            if ("0".equals(state)) {
                                showToast(entity.getErrormsg());
                            } else if ("2".equals(state)) {
                                showToast(entity.getErrormsg());
                            } else {
                                checkLvpStatus(data.getCreate_im_id());
                            }
                        } else {
                            showToast(entity.getErrormsg());
                        }
                    }
                }, true);
    }

    /**
     * Shows a progress dialog, builds a cmd 6 message, stores its seq and sends it to the room
     * creator. The dialog stays until a reply, the timeout or a send failure hides it.
     */
    private void checkLvpStatus(String create_im_id) {
        // 1 获取主持人发起的成员列表
        CProgressDialogUtils.showProgressDialog(this);
        LvpMsgEntity entity = new LvpMsgEntity(6, 0, new LvpMsgBean());
        // The seq is stored before sending, so even a fast reply finds it in place to match.
        mCheckLvpStatusSeq = entity.getSeq();
        NimUIKitImpl.sendLvpCustomNotification(MainActivity.this,
                create_im_id,
                new Gson().toJson(entity),
                new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The 5000 ms timeout is armed only after the send succeeds; a failed send
                        // hides the dialog at once instead.
                        mHandler.sendEmptyMessageDelayed(KEY_GET_MEMBERLIST_TIMEOUT, 5000);
                    }

                    @Override
                    public void onFailed(int i) {
                        showToast("获取成员列表发送失败");
                        hideLoadingDialog();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        showToast("获取成员列表发送失败");
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Sends the installed version name and starts the update flow only when the latest build
     * number is strictly greater than the installed version code. Example: build 12 against
     * installed 11 updates, 11 against 11 does nothing. A success value other than 1 shows the
     * error message.
     */
    public void checkUpdate() {
        RequestParamsMap paramsMap = new RequestParamsMap();
        paramsMap.add("app_version", AppUtils.getVersionName(this));
        request(HttpApi.getUrlWithHost("api/v1/normal/appversion/get_version_info"), paramsMap, VersionEntiry.class, new RequestCallbackSimply() {
                    @Override
                    public boolean onFailure(int errCode, String msg) {
                        return super.onFailure(errCode, msg);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        VersionEntiry entity = (VersionEntiry) o;
                        if (entity.getSuccess() == 1) {
                            final VersionEntiry.DataBean.VersionBean versionBean = entity.getData().getLatest_version();
                            if (versionBean != null) {
                                if (versionBean.getBuildValue() > AppUtils.getVersionCode(MainActivity.this)) {
                                    startUpdate(versionBean);
                                }
                            }
                        } else {
                            showToast(entity.getErrormsg());
                        }
                    }
                }
                , true);
    }

    /**
     * Sets up the update manager to save under the external storage root and check with GET.
     * parseJson fills the dialog data from the versionBean checkUpdate already fetched, not from
     * the json passed in. A progress dialog covers the check from onBefore to onAfter.
     */
    public void startUpdate(final VersionEntiry.DataBean.VersionBean versionBean) {
        final String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        Map<String, String> params = new HashMap<>();
        params.put("key1", "value2");
        params.put("key2", "value3");

        UpdateAppManager updateAppManager = new UpdateAppManager.Builder()
                .setActivity(this)
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateUrl("http://www.update-host.example/uploads/appfile/remoteAr.apk")
                .setPost(false)
                .setParams(params)
                .setTopPic(R.drawable.top_8)
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setTargetPath(targetPath)
                .build();
        updateAppManager.checkNewApp(new UpdateCallback() {
            /**
             * 解析json,自定义协议
             *
             * @param json 服务器返回的json
             * @return UpdateAppBean
             */
            @Override
            protected UpdateAppBean parseJson(String json) {
                UpdateAppBean updateAppBean = new UpdateAppBean();

                // Only the exact string "1" makes the update mandatory; any other value, null
                // included, leaves it optional.
                boolean is_force_update = "1".equals(versionBean.getIs_force());
                updateAppBean
                        .setUpdate("Yes")
                        //（必须）是否更新Yes,No
                        .setNewVersion(versionBean.getVersion_num())
                        //（必须）新版本号，
                        .setApkFileUrl(versionBean.getUrl())
                        //（必须）下载地址
                        .setUpdateLog(versionBean.getContent())
                        //更新日志
                        .setConstraint(is_force_update);

                return updateAppBean;
            }

            /**
             * 有新版本
             *
             * @param updateApp        新版本信息
             * @param updateAppManager app更新管理器
             */
            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {

                // Shows the update dialog that the manager builds from the bean returned by
                // parseJson.
                updateAppManager.showDialogFragment();
            }

            /**
             * 网路请求之前
             */
            @Override
            public void onBefore() {
                CProgressDialogUtils.showProgressDialog(MainActivity.this);
            }

            /**
             * 网路请求之后
             */
            @Override
            public void onAfter() {
                CProgressDialogUtils.cancelProgressDialog(MainActivity.this);
            }

            /**
             * 没有新版本
             */
            @Override
            protected void noNewApp(String error) {
                Toast.makeText(MainActivity.this, "没有新版本", Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * Sends an empty sign-in report and skips it entirely while READ_PHONE_STATE is not granted.
     * Outside debug builds a failure returns true instead of going to the default failure
     * handling.
     */
    public void meetingStatistics() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        RequestParamsMap paramsMap = new RequestParamsMap();
        request(HttpApi.getUrlWithHost("api/v1/normal/meeting/sign"),
                paramsMap,
                BaseEntity.class,
                new RequestCallbackSimply() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public boolean onFailure(int errCode, String msg) {
                        if (SystemUtils.isApkInDebug(MainActivity.this)) {
                            return super.onFailure(errCode, msg);
                        }
                        return true;
                    }
                }
                , false);
    }

    /**
     * Uptime of the last two back presses, oldest first; both start at 0.
     */
    long[] mHits = new long[2];

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms gives [0, 10000], and 0 is not within 2000 ms, so the toast
        // shows; a press at 11500 gives [10000, 11500], and 10000 >= 9500, so the activity
        // finishes.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实现数组中的数据移位操作：左移一位
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();   //记录一次按键时间

        // Only a second press within 2000 ms of the previous one exits; otherwise the press is
        // recorded and a toast asks for another.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 2000)) {   //当第一次按键与最后一次按键时间差<=2000毫秒时，执行退出程序。
            // 注意：由于使用数组进行按键记录，所以记录的是最近的两次按键
            super.onBackPressed();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}

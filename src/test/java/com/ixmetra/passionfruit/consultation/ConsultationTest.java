/*
 * Robolectric tests of the consultation flow: joining a room from the consultation tab, the
 * consultation screen itself, a failed join, and leaving a room left over from an earlier run.
 * Joining is a two-step exchange. The app checks the room code with the server, then sends a
 * custom notification with cmd 6 and a sequence number to the host's session, and the test answers
 * through FarSide with a member list built by reply(). Results are read from sent notifications,
 * toasts, the progress dialog and started intents, while PreferencesWrapper and AVChatManager
 * expose the room state.
 */
package com.ixmetra.passionfruit.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixmetra.passionfruit.AppTestCase;
import com.ixmetra.passionfruit.MainActivity;
import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.consultation.LvpMsg.LvpMsgEntity;
import com.ixmetra.passionfruit.db.PreferencesWrapper;
import com.ixmetra.passionfruit.mine.LoginActivity;
import com.netease.nimlib.sdk.FarSide;
import com.netease.nimlib.sdk.avchat.AVChatManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class ConsultationTest extends AppTestCase {

    /**
     * Host part of a reply. %s takes host_state (true or false). camera_id is the session the join
     * request is expected to be sent to.
     */
    private static final String HOST = "\"host_state\":%s,\"video_state\":true,\"camera_id\":\"pc_host_1001\",\"name\":\"赵主任\"";
    /**
     * Member entry for the logged-in user. reply() always puts it first in member_list.
     */
    private static final String ME = "{\"remote_id\":\"ca13800000001\",\"nick_name\":\"我\"}";
    /**
     * Template for one doctor. Both %d take the same index, so doctor 2 becomes remote_id pc_doc_2
     * and nick_name 医生2, marked as muted.
     */
    private static final String DOCTOR = "{\"remote_id\":\"pc_doc_%d\",\"nick_name\":\"医生%d\",\"muted\":true}";

    /**
     * Set by the test that calls join(), which reads the room-code field and join button from it.
     */
    private MainActivity main;

    /**
     * Types the code, taps join and waits for either a new sent notification or a new toast. The
     * counts are taken before the tap so that older ones cannot end the wait. It returns -1 when
     * only a toast appeared. Otherwise it checks that the new notification went to pc_host_1001
     * with cmd 6 and returns its seq, so reply() can answer that exact request.
     */
    private int join(String code) throws Exception {
        EditText field = main.findViewById(R.id.et_room_code);
        field.setText(code);
        int sent = FarSide.sentNotifications().size();
        int toasts = ShadowToast.shownToastCount();
        click(main, R.id.tv_join);
        waitFor(() -> FarSide.sentNotifications().size() > sent || ShadowToast.shownToastCount() > toasts);
        if (FarSide.sentNotifications().size() == sent) return -1;
        assertEquals("pc_host_1001", FarSide.sentNotifications().get(sent).getSessionId());
        LvpMsgEntity request = new Gson().fromJson(FarSide.sentNotifications().get(sent).getContent(), LvpMsgEntity.class);
        assertEquals(6, request.getCmd());
        return request.getSeq();
    }

    /**
     * Answers as the host. With seq 7, hostIn true and doctors 1, the notification is
     * {"cmd":6,"seq":7,"data":{...,"host_state":true,...,"member_list":[ME,pc_doc_1 entry]}}.
     * idle() then lets the app handle it before the caller asserts.
     */
    private void reply(int seq, boolean hostIn, int doctors) {
        StringBuilder members = new StringBuilder(ME);
        for (int i = 1; i <= doctors; i++) members.append(',').append(String.format(DOCTOR, i, i));
        FarSide.receiveCustomNotification("pc_host_1001", "{\"cmd\":6,\"seq\":" + seq + ",\"data\":{"
                + String.format(HOST, hostIn) + ",\"member_list\":[" + members + "]}}");
        idle();
    }

    @Test
    public void joinButtonChecksTheRoomAndTheHostsMemberList() throws Exception {
        main = launch(MainActivity.class);
        click(main, R.id.tv_consultation);
        // An empty room code is refused with a toast before any request is made.
        click(main, R.id.tv_join);
        assertEquals("请输入会诊码", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_room_code)).setText("1001");
        // Not logged in yet, so the join tap is expected to open LoginActivity instead.
        click(main, R.id.tv_join);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("1");
        // For rooms 1002 and 1003 the server reports the room as not started or ended. No
        // notification is sent and the progress dialog is gone.
        assertEquals(-1, join("1002"));
        assertEquals("会诊尚未开始", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
        assertEquals(-1, join("1003"));
        assertEquals("会诊已结束", ShadowToast.getTextOfLatestToast());

        // Nobody answers this request. At 4500 ms the progress dialog still covers the join
        // button, and by 5000 ms the app gives up with the host-left toast.
        join("1001");
        idleFor(4500);
        assertTrue("the join button stays covered while the host is asked", loading());
        idleFor(500);
        assertEquals("主持人已离开，暂不可加入", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());

        int seq = join("1001");
        // An answer with the wrong seq comes first. The answer with the matching seq reports the
        // host as absent, which gives the host-left toast.
        reply(seq + 1, true, 1);
        reply(seq, false, 1);
        assertEquals("主持人已离开，暂不可加入", ShadowToast.getTextOfLatestToast());
        // The user plus three doctors is refused as full, while the user plus one doctor below is
        // accepted.
        reply(join("1001"), true, 3);
        assertEquals("参与人数已达到上限", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());

        reply(join("1001"), true, 1);
        Intent chat = null;
        // Drains every intent started since the LoginActivity one. Exactly one must be a
        // consultation, which also shows that the reply with the wrong seq started nothing.
        for (Intent started; (started = nextStarted(main)) != null; ) {
            assertNull("one consultation only", chat);
            chat = started;
        }
        assertEquals(ConsultationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1001", chat.getStringExtra("roomid"));
        assertTrue(chat.getBooleanExtra("MAIN_SURFACE_ON", false));
        // The list holds the host first and then the one doctor; the user's own entry is left out.
        // The reply's remote id pc_doc_1 is expected back as im id ca_doc_1.
        ArrayList<ConsultationDoctor> doctors = chat.getParcelableArrayListExtra("DOCTORS");
        assertEquals(2, doctors.size());
        assertEquals("pc_host_1001", doctors.get(0).getIm_id());
        assertEquals("ca_doc_1", doctors.get(1).getIm_id());
    }

    /**
     * True only while the latest dialog Robolectric recorded is a ProgressDialog that is still
     * showing.
     */
    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /**
     * Returns the view's y position on screen, the second value getLocationOnScreen fills in.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Reads the text of a TextView found by id under root; the id is assumed to name a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void consultationScreenShowsDoctorsAndHandlesItsControls() throws Exception {
        loginAs("1");
        main = launch(MainActivity.class);
        ConsultationDoctor host = new ConsultationDoctor(1, "pc_host_1001", "赵主任", "");
        ConsultationDoctor doctor = new ConsultationDoctor(2, "ca_doc_1", "李医生", "");
        doctor.setMute(true);
        // The builder starts ConsultationActivityOld directly with the host and one muted doctor,
        // skipping the join exchange.
        AVChat.builder(main).setRoomId("1001").setMainSurfaceOn(true)
                .setDoctors(new ArrayList<>(Arrays.asList(host, doctor))).startChatting(ConsultationActivityOld.class);
        ConsultationActivityOld chat = launchNext(main, ConsultationActivityOld.class);
        View screen = chat.getWindow().getDecorView();
        AVChatManager rtc = AVChatManager.getInstance();
        assertEquals("1001", rtc.getCurrentRoom());
        // While the user is in a room, its id and the need-leave flag are stored.
        // leftoverRoomIsJoinedAndLeftAtStart relies on them after a run that never left.
        assertEquals("1001", PreferencesWrapper.getConsultationRoomId());
        assertTrue(PreferencesWrapper.isNeedLeaveConsultationRoom());
        assertTrue(text(screen, R.id.tv_room_id).contains("1001"));
        // 3000 ms of looper time shows as a duration of 00:00:03.
        idleFor(3000);
        assertEquals("00:00:03", text(screen, R.id.tv_duration));
        assertEquals("pc_host_1001", ((AVChatSurfaceViewRendererMine) chat.findViewById(R.id.surface_main)).getImid());
        View place = chat.findViewById(R.id.rl_surface20);
        assertEquals("李医生", text(place, R.id.tv_name_surface_place20));
        assertEquals("ca_doc_1", ((AVChatSurfaceViewRendererMine) chat.findViewById(R.id.surface_place20)).getImid());
        // The muted doctor shows a mute prompt and a camera prompt in place 20; the empty place 21
        // shows the waiting prompt.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_mute_prompt_surface_place20).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_camera_prompt_surface_place20).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_waiting_prompt_surface_place21).getVisibility());
        View name = chat.findViewById(R.id.tv_name_surface_place20);
        // Layout check: the bottom of the name label must sit at or above the top of the settings
        // bar.
        assertTrue("no bar covers a name", top(name) + name.getHeight() <= top(chat.findViewById(R.id.ll_setting)));
        assertTrue("the host stays visible beside the places",
                chat.findViewById(R.id.ll_surface2).getWidth() < chat.findViewById(R.id.surface_main).getWidth());

        // A newly joined user fills the free place 21. A user who leaves turns place 20 INVISIBLE,
        // so it keeps its space, and on rejoining the name and mute prompt return.
        FarSide.userJoined("ca_doc_2");
        idle();
        assertEquals("ca_doc_2", ((AVChatSurfaceViewRendererMine) chat.findViewById(R.id.surface_place21)).getImid());
        assertEquals(View.GONE, chat.findViewById(R.id.tv_waiting_prompt_surface_place21).getVisibility());
        FarSide.userLeft("ca_doc_1");
        idle();
        assertEquals(View.INVISIBLE, place.getVisibility());
        FarSide.userJoined("ca_doc_1");
        idle();
        assertEquals("李医生", text(place, R.id.tv_name_surface_place20));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_mute_prompt_surface_place20).getVisibility());
        click(chat, R.id.tv_members);
        RecyclerView members = chat.findViewById(R.id.rv_members);
        assertEquals(View.VISIBLE, members.getVisibility());
        assertEquals(3, members.getAdapter().getItemCount());
        // Member names must not be drawn in the list's background color.
        assertNotEquals("readable names", ((ColorDrawable) members.getBackground()).getColor(),
                ((TextView) members.getChildAt(0)).getCurrentTextColor());

        TextView camera = chat.findViewById(R.id.tv_camera_opened_closed);
        int off = camera.getCurrentTextColor();
        // The camera button changes its text color when toggled.
        click(chat, R.id.tv_camera_opened_closed);
        assertNotEquals(off, camera.getCurrentTextColor());
        click(chat, R.id.tv_loudspeaker_opened_closed);
        click(chat, R.id.tv_volume_opened_closed);
        click(chat, R.id.tv_camera_exchange);
        click(chat, R.id.tv_resize);
        // After the five taps the test expects the camera off, the speaker on, remote audio muted,
        // the rear camera in use, and the places and settings bar hidden.
        click(chat, R.id.rl_content);
        assertTrue(rtc.isLocalVideoMuted());
        assertTrue(rtc.speakerEnabled());
        assertTrue(rtc.isAllRemoteAudioMuted());
        assertFalse(rtc.isFrontCamera());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_surface_place).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_setting).getVisibility());

        // Exiting leaves the RTC room and clears the need-leave flag, so no leftover room is
        // handled at the next start.
        click(chat, R.id.tv_exit);
        assertTrue(chat.isFinishing());
        assertNull(rtc.getCurrentRoom());
        assertFalse(PreferencesWrapper.isNeedLeaveConsultationRoom());
    }

    @Test
    public void failedJoinTellsTheUserAndCloses() {
        // An empty room id is expected to fail the join with code 404, shown in the toast. The
        // screen closes and no need-leave flag is stored.
        ConsultationActivity chat = launch(ConsultationActivity.class, new Intent().putExtra("roomid", ""));
        idle();
        assertEquals("加入会诊失败（404）", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
        assertFalse(PreferencesWrapper.isNeedLeaveConsultationRoom());
    }

    @Test
    public void leftoverRoomIsJoinedAndLeftAtStart() {
        // Stores room 1001 as not yet left, as a run that ended inside a room would. MainActivity
        // is expected to rejoin it at start, leave about 2 s later, turn RTC off and clear the
        // flag so this happens only once.
        PreferencesWrapper.setConsultationRoom("1001", true);
        launch(MainActivity.class);
        idle();
        AVChatManager rtc = AVChatManager.getInstance();
        assertEquals("1001", rtc.getCurrentRoom());
        idleFor(2000);
        assertNull(rtc.getCurrentRoom());
        assertFalse(rtc.isRtcEnabled());
        assertFalse("left once, not at every start", PreferencesWrapper.isNeedLeaveConsultationRoom());
    }
}

/*
 * Robolectric tests of the live module. They cover the paged meeting list on the main screen and
 * LiveActivity, which plays a stream or a replay chosen by the meeting's state and shows per-day
 * schedules in a ViewPager with discussion, praise, collect and share. Each test edits
 * server.data() before or during the run to steer the answers, and ShadowMediaPlayer gives every
 * data source a duration of 600000 ms with the delay in preparationDelay. open() launches a
 * meeting and waits for its pager; scheduleList() and rowText() read the schedule rows of the day
 * that is shown; pullUp() drives load-more.
 */
package com.ixmetra.passionfruit.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.JsonObject;
import com.ixmetra.passionfruit.AppTestCase;
import com.ixmetra.passionfruit.MainActivity;
import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.base.SimpleWebViewAlertBean;
import com.ixmetra.passionfruit.live.activity.LiveActivity;
import com.ixmetra.passionfruit.live.activity.LiveDiscussInputActivity;
import com.ixmetra.passionfruit.mine.LoginActivity;
import com.ixmetra.passionfruit.nicevideoplayer.NiceVideoPlayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class LiveTest extends AppTestCase {

    /**
     * Preparation delay in ms handed to ShadowMediaPlayer for each data source. It is reset to 0
     * before every test, and -1 means preparation never completes.
     */
    private int preparationDelay;

    @Before
    public void registerMedia() {
        preparationDelay = 0;
        // The lambda reads the field when a source is prepared, not when it is registered, so a
        // test may change preparationDelay before opening a meeting.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, preparationDelay));
    }

    /**
     * Opens a meeting by id. The pager's adapter is set only once the detail has loaded, so
     * waiting for it and then idling leaves the screen ready for assertions.
     */
    private LiveActivity open(String meetingId) throws Exception {
        LiveActivity live = launch(LiveActivity.class, new Intent().putExtra("PARAM_LIVE_ID", meetingId));
        ViewPager pager = live.findViewById(R.id.vp_live);
        waitFor(() -> pager.getAdapter() != null);
        idle();
        return live;
    }

    private static NiceVideoPlayer player(LiveActivity live) {
        return live.findViewById(R.id.nice_video_player);
    }

    /**
     * Linear search of the server's schedules array by id, giving null if no id matches. It
     * returns the live JsonObject, so edits to it change later server answers.
     */
    private JsonObject schedule(String id) {
        for (Object s : server.data().getAsJsonArray("schedules")) {
            if (((JsonObject) s).get("id").getAsString().equals(id)) return (JsonObject) s;
        }
        return null;
    }

    /** The rows of the schedule list shown for the selected day. */
    private static ListView scheduleList(LiveActivity live) throws Exception {
        // Each day has its own schedule list, and findShown picks the one actually visible. The
        // wait ends only when that list has rows.
        waitFor(() -> {
            ListView list = findShown(live.getWindow().getDecorView());
            return list != null && list.getAdapter().getCount() > 0;
        });
        ListView list = findShown(live.getWindow().getDecorView());
        // A fixed measure and layout of 480 by 2000 px makes the list build its row children,
        // which getChildAt and performItemClick in the tests need.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Stops at any view that is not shown, so lists of hidden days are skipped. It returns the
     * first shown ListView with id rv_live_schedule, or null.
     */
    private static ListView findShown(View view) {
        if (!view.isShown()) return null;
        if (view instanceof ListView && view.getId() == R.id.rv_live_schedule) return (ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findShown(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Builds a fresh row from the adapter instead of using an on-screen child. It returns "" when
     * the label's parent is not VISIBLE, so a hidden label reads as empty, as the row-1 check in
     * the poll test expects.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        View view = row.findViewById(id);
        View parent = (View) view.getParent();
        return parent.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    /** Drags upward at the end of a list, which asks for the next page. */
    private static void pullUp(View refresh) {
        // All three events share one down time. The drag moves from y 400 to y 100, 300 px up over
        // 50 ms, and lifts at 60 ms.
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void liveListLoadsPagesAndOpensAMeeting() throws Exception {
        // Adds copies of meeting 0 with ids 6 to 12, seven more rows. The first page is expected
        // to show 10 of them and load-more the remaining 2, for 12.
        for (int i = 6; i <= 12; i++) {
            JsonObject copy = server.data().getAsJsonArray("meetings").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(i));
            server.data().getAsJsonArray("meetings").add(copy);
        }
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_live);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last row lets the pull-up count as a load-more instead of a list
        // scroll.
        list.scrollToPosition(9);
        idleFor(100);
        SmartRefreshLayout refresh = main.findViewById(R.id.rl_live);
        JsonObject broken = new JsonObject();
        broken.add("begin_time", new JsonObject()); // the server fails the next request
        server.data().getAsJsonArray("meetings").add(broken);
        // The first pull hits the failing answer. The test waits for loading to end before
        // restoring the data and pulling again.
        pullUp(refresh);
        waitFor(() -> !refresh.isLoading());
        server.data().getAsJsonArray("meetings").remove(broken);
        pullUp(refresh);
        // The second page must carry page 2 and bring the two remaining rows, 10 + 2 = 12.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("2", server.requests("api/v1/normal/meeting/get_meeting_list").get(1).get("page"));

        // Tapping a meeting row is expected to open LiveActivity.
        list.findViewHolderForAdapterPosition(9).itemView.performClick();
        Intent intent = nextStarted(main);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void detailSetsUpPlaybackByMeetingState() throws Exception {
        loginAs("1");
        // Meeting 2 is expected to stream its live URL at once and show 12 praises.
        LiveActivity live = open("2");
        assertEquals("http://stream.example/live/2.m3u8", player(live).getUrl());
        assertTrue(player(live).isPlaying());
        assertEquals("12", ((TextView) live.findViewById(R.id.tv_praise_num)).getText().toString());
        ListView rows = scheduleList(live);
        rows.performItemClick(rows.getChildAt(1), 1, 1); // the live schedule that is playing
        idle();
        assertEquals(View.GONE, live.findViewById(R.id.tv_living_pause).getVisibility());
        assertTrue(player(live).isPlaying());
        // After 2 s of looper time the screen is expected to have polled the live schedules once.
        idleFor(2000);
        waitFor(() -> server.requests("api/v1/normal/meeting/get_live_schedule_new").size() == 1);

        // Meeting 5 has no stream URL, so a prompt shows and the player stays idle.
        LiveActivity withoutUrl = open("5");
        assertEquals(View.VISIBLE, withoutUrl.findViewById(R.id.tv_prompt_living_without_url).getVisibility());
        assertTrue(player(withoutUrl).isIdle());

        // Meeting 4 loads its first replay without playing it, shows the center start button,
        // reports the meeting as collected for the logged-in user, and loads a cover image into
        // the controller.
        LiveActivity ended = open("4");
        assertEquals("http://stream.example/vod/4-1.mp4", player(ended).getUrl());
        assertTrue(player(ended).isIdle());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.iv_center_start).getVisibility());
        assertTrue(ended.findViewById(R.id.iv_collect).isSelected());
        assertFalse(ended.findViewById(R.id.iv_praise).isSelected());
        waitFor(() -> player(ended).getController().imageView().getDrawable() != null);

        // Meeting 1 gives the player no URL at all and is not collected.
        LiveActivity notStarted = open("1");
        assertNull(player(notStarted).getUrl());
        assertTrue(player(notStarted).isIdle());
        assertFalse(notStarted.findViewById(R.id.iv_collect).isSelected());
    }

    @Test
    public void playerPlaysPausesGoesFullScreenAndFollowsTheScreen() throws Exception {
        LiveActivity live = open("4");
        NiceVideoPlayer player = player(live);
        // Full screen also asks for landscape, and back leaves full screen without finishing the
        // activity.
        click(live, R.id.tv_full_screen);
        assertTrue(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        live.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(live.isFinishing());

        click(live, R.id.iv_center_start);
        assertTrue(player.isPlaying());
        idleFor(1000);
        // The viewer count is expected to appear as 89人观看 within a second of playback.
        waitFor(() -> ((TextView) live.findViewById(R.id.tv_num)).getText().toString().equals("89人观看"));

        // Tapping the controller pauses playback as a user pause, which the center start button
        // resumes.
        player.getController().performClick();
        idle();
        assertTrue(player.isPausedByUser());
        click(live, R.id.iv_center_start);
        assertTrue(player.isPlaying());

        // Stopping the activity pauses playback without marking it as a user pause, so the next
        // start and resume plays again. Destroying it returns the player to idle.
        controller(live).pause().stop();
        assertTrue(player.isPaused());
        assertFalse(player.isPausedByUser());
        controller(live).start().resume();
        assertTrue(player.isPlaying());
        controller(live).pause().stop().destroy();
        assertTrue(player.isIdle());
    }

    @Test
    public void livePlaybackThatDoesNotStartShowsThePausedPrompt() throws Exception {
        // With -1 the live stream never finishes preparing. The paused prompt is hidden at first
        // and visible after 20 s.
        preparationDelay = -1;
        LiveActivity live = open("2");
        View prompt = live.findViewById(R.id.tv_living_pause);
        assertEquals(View.GONE, prompt.getVisibility());
        idleFor(20000);
        assertEquals(View.VISIBLE, prompt.getVisibility());
    }

    /**
     * Returns the text of the first selected date among the indicator's current children, or null
     * when none is selected.
     */
    private static String selectedDate(LiveActivity live) {
        RecyclerView dates = live.findViewById(R.id.rv_indicator);
        for (int i = 0; i < dates.getChildCount(); i++) {
            TextView date = dates.getChildAt(i).findViewById(R.id.tv_date);
            if (date.isSelected()) return date.getText().toString();
        }
        return null;
    }

    @Test
    public void tabsShowIntroSchedulesAndDiscussion() throws Exception {
        // Meeting 3 shows an intro. Only the second intro image is expected to load, and the pager
        // opens on its second page with day 10.20 selected.
        LiveActivity meeting = open("3");
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.tv_intro).getVisibility());
        SubsamplingScaleImageView second = meeting.findViewById(R.id.iv2);
        waitFor(second::hasImage);
        assertFalse(((SubsamplingScaleImageView) meeting.findViewById(R.id.iv3)).hasImage());
        assertEquals(1, ((ViewPager) meeting.findViewById(R.id.vp_live)).getCurrentItem());
        assertEquals("10.20", selectedDate(meeting));
        ListView schedules = scheduleList(meeting);
        // The two rows show the live label on row 0 and a watch-live label on row 1.
        assertEquals(2, schedules.getAdapter().getCount());
        assertEquals("直播中", rowText(schedules, 0, R.id.tv_playing));
        assertEquals("观看直播", rowText(schedules, 1, R.id.tv_play));

        click(meeting, R.id.tv_discuss);
        ListView comments = meeting.findViewById(R.id.lv_discuss);
        // The discussion tab loads two comments; writing one needs a login first.
        waitFor(() -> comments.getAdapter().getCount() == 2);
        click(meeting, R.id.tv_input);
        assertEquals(LoginActivity.class.getName(), shadowOf(meeting).getNextStartedActivity().getComponent().getClassName());

        loginAs("1");
        click(meeting, R.id.tv_input);
        Intent request = shadowOf(meeting).getNextStartedActivity();
        LiveDiscussInputActivity input = launch(LiveDiscussInputActivity.class, request);
        // An empty comment is refused with a toast and the input screen stays open.
        click(input, R.id.tv_send);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.et_content)).setText("请问几点开始");
        // Pausing the input screen copies the draft into the meeting's input field.
        controller(input).pause();
        idle();
        assertEquals("请问几点开始", ((TextView) meeting.findViewById(R.id.tv_input)).getText().toString());
        controller(input).resume();
        click(input, R.id.tv_send);
        assertTrue(input.isFinishing());
        // Robolectric does not deliver the result between the two activities, so the test hands
        // the input screen's result to the meeting itself; the list then grows from 2 to 3 and the
        // server receives the text.
        shadowOf(meeting).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals("请问几点开始", server.requests("api/v1/right/meeting/add_comment").get(0).get("content"));

        // Meeting 4 hides the intro, and tapping replay row 1 plays its second recording and
        // labels that row as playing.
        LiveActivity ended = open("4");
        assertEquals(View.GONE, ended.findViewById(R.id.tv_intro).getVisibility());
        ListView replays = scheduleList(ended);
        replays.performItemClick(replays.getChildAt(1), 1, 1);
        idle();
        assertEquals("http://stream.example/vod/4-2.mp4", player(ended).getUrl());
        assertTrue(player(ended).isPlaying());
        assertEquals("播放中", rowText(replays, 1, R.id.tv_playing));
    }

    /**
     * Counts the direct children of fl_live that are VISIBLE, one per day's schedule list.
     */
    private static int shownLists(LiveActivity live) {
        ViewGroup days = live.findViewById(R.id.fl_live);
        int shown = 0;
        for (int i = 0; i < days.getChildCount(); i++) {
            if (days.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    @Test
    public void recreatedScreenShowsOneScheduleListPerDay() throws Exception {
        // After recreate, a restored day list plus a newly added one would make two visible lists,
        // both at once and after picking day 10.11.
        LiveActivity live = controller(open("4")).recreate().get();
        ViewPager pager = live.findViewById(R.id.vp_live);
        waitFor(() -> pager.getAdapter() != null);
        idle();
        assertEquals(1, shownLists(live));
        RecyclerView dates = live.findViewById(R.id.rv_indicator);
        dates.getChildAt(1).performClick();
        idle();
        assertEquals("10.11", selectedDate(live));
        assertEquals(1, shownLists(live));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Adds 30 copies of schedule 41. Ids come from "4" + (100 + i), so i = 0 gives 4100 and i
        // = 29 gives 4129.
        for (int i = 0; i < 30; i++) {
            JsonObject copy = schedule("41").deepCopy();
            copy.addProperty("id", "4" + (100 + i));
            server.data().getAsJsonArray("schedules").add(copy);
        }
        LiveActivity live = open("4");
        ListView rows = scheduleList(live);
        assertEquals(30, rows.getAdapter().getCount());
        // The refresh layout is expected to be the list's direct parent.
        SmartRefreshLayout refresh = (SmartRefreshLayout) rows.getParent();
        // Selecting the last row and scrolling 1000 px leaves the list unable to scroll further,
        // so the drag counts as load-more.
        rows.setSelection(29);
        idleFor(100);
        rows.scrollListBy(1000); // to the end of the last row
        JsonObject broken = schedule("41").deepCopy();
        broken.add("begin_time", new JsonObject()); // the server fails the next request
        server.data().getAsJsonArray("schedules").add(broken);
        pullUp(refresh);
        // The first pull starts loading at once and then fails on the broken schedule.
        assertTrue(refresh.isLoading());
        waitFor(() -> !refresh.isLoading());
        server.data().getAsJsonArray("schedules").remove(broken);
        pullUp(refresh);
        String path = "api/v1/normal/meeting/get_schedule_list";
        // After the data is restored, the retry must still ask for page 2 and bring the list from
        // 30 to 32 rows.
        waitFor(() -> server.requests(path).size() == 2);
        assertEquals("2", server.requests(path).get(1).get("page"));
        waitFor(() -> rows.getAdapter().getCount() == 32);
    }

    @Test
    public void collectPraiseAndShare() throws Exception {
        LiveActivity live = open("3");
        // Collecting needs a login, but praising does not: the count goes from 30 to 31 and
        // set_praise is sent.
        click(live, R.id.iv_collect);
        assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        click(live, R.id.iv_praise);
        assertEquals("31", ((TextView) live.findViewById(R.id.tv_praise_num)).getText().toString());
        waitFor(() -> server.requests("api/v1/normal/meeting/set_praise").size() == 1);

        loginAs("1");
        // Logged in, the same tap is expected to cancel the praise: the count drops back to 30 and
        // the cancel endpoint is called.
        click(live, R.id.iv_praise);
        assertEquals("30", ((TextView) live.findViewById(R.id.tv_praise_num)).getText().toString());
        assertFalse(live.findViewById(R.id.iv_praise).isSelected());
        waitFor(() -> server.requests("api/v1/right/meeting/cancle_praise").size() == 1);
        // Collect toggles on with a toast and then off again, each time after the server answers.
        click(live, R.id.iv_collect);
        waitFor(() -> live.findViewById(R.id.iv_collect).isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        click(live, R.id.iv_collect);
        waitFor(() -> !live.findViewById(R.id.iv_collect).isSelected());

        // Sharing opens a system chooser and reports the share to the server.
        click(live, R.id.iv_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(live).getNextStartedActivity().getAction());
        waitFor(() -> server.requests("api/v1/normal/meeting/share_meeting").size() == 1);
    }

    @Test
    public void scheduleChosenOnTheWebPlaysAtOnceAndSelectsItsDay() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // The bean names schedule 43, its day 10.11 and its recording URL, so the screen must play
        // that URL straight away and select that day.
        LiveActivity.startActivity(main, "4", new SimpleWebViewAlertBean("43", "10.11", "http://stream.example/vod/4-3.mp4", "3"));
        LiveActivity live = launchNext(main, LiveActivity.class);
        ViewPager pager = live.findViewById(R.id.vp_live);
        waitFor(() -> pager.getAdapter() != null);
        idle();
        assertEquals("http://stream.example/vod/4-3.mp4", player(live).getUrl());
        assertTrue(player(live).isPlaying());
        assertEquals("10.11", selectedDate(live));
    }

    @Test
    public void schedulePollMarksAnnouncesAndSwitchesLiveSchedules() throws Exception {
        // For meeting 2, schedule 22 gets state "3" and 23 gets "2". After the first poll, the
        // live label is expected on row 2 and no longer on row 1.
        schedule("22").addProperty("state", "3");
        schedule("23").addProperty("state", "2");
        LiveActivity single = open("2");
        ListView rows = scheduleList(single);
        idleFor(2000);
        waitFor(() -> "直播中".equals(rowText(rows, 2, R.id.tv_playing)));
        assertEquals("", rowText(rows, 1, R.id.tv_playing));

        LiveActivity several = open("3");
        // Meeting 3 starts on its first live stream.
        assertEquals("http://stream.example/live/3-1.m3u8", player(several).getUrl());
        idleFor(2000);
        waitFor(() -> server.requests("api/v1/normal/meeting/get_live_schedule_new").stream()
                .anyMatch(params -> "3".equals(params.get("meeting_id"))));
        Thread.sleep(200); // lets the first answer reach the app before the next poll
        idle();
        // Setting a schedule's state to "2" between polls is answered by the new-live toast. Each
        // 30 s of looper time is expected to include a poll.
        schedule("33").addProperty("state", "2");
        idleFor(30000);
        waitForToast("新的直播已开始，请在下方列表切换观看");
        // When the playing schedule's state becomes "3", the ended toast shows and the player
        // switches to the other live stream and plays it.
        schedule("31").addProperty("state", "3");
        idleFor(30000);
        waitForToast("该专家的直播已结束 正跳转至其他专家的直播...");
        assertEquals("http://stream.example/live/3-2.m3u8", player(several).getUrl());
        assertTrue(player(several).isPlaying());
    }
}

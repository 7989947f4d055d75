/*
 * Connects LiveActivity to its layout: each required view is found by id, views the activity
 * declares as fields are assigned, and taps on the intro, schedule and discussion tabs, the
 * collect and praise icons, and the back and share icons all go to the single onViewClicked
 * method. The video player, pager, praise count and no-URL prompt are only assigned, with no click
 * handling. unbind clears all of this and throws if run twice.
 */
package com.ixmetra.passionfruit.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;
import com.ixmetra.passionfruit.nicevideoplayer.NiceVideoPlayer;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  /**
   * References to the seven clickable views, kept so unbind can detach each listener, including
   * back and share, which have no activity field.
   */
  private View mTvIntroView;

  private View mTvScheduleView;

  private View mTvDiscussView;

  private View mIvCollectView;

  private View mIvPraiseView;

  private View mIvBackView;

  private View mIvShareView;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with an exception naming the field, before activity code can touch
    // it as null.
    target.mNiceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'mNiceVideoPlayer'", NiceVideoPlayer.class);
    // For views that are both a field and a click target, one lookup is cast to the field type and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro' and method 'onViewClicked'");
    target.mTvIntro = Utils.castView(view, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    mTvIntroView = view;
    // Clicks pass through a debouncing listener, so a repeat tap arriving before the first is
    // handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_schedule, "field 'mTvSchedule' and method 'onViewClicked'");
    target.mTvSchedule = Utils.castView(view, R.id.tv_schedule, "field 'mTvSchedule'", TextView.class);
    mTvScheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discuss, "field 'mTvDiscuss' and method 'onViewClicked'");
    target.mTvDiscuss = Utils.castView(view, R.id.tv_discuss, "field 'mTvDiscuss'", TextView.class);
    mTvDiscussView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVpLive = Utils.findRequiredViewAsType(source, R.id.vp_live, "field 'mVpLive'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIvCollect' and method 'onViewClicked'");
    target.mIvCollect = Utils.castView(view, R.id.iv_collect, "field 'mIvCollect'", ImageView.class);
    mIvCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_praise, "field 'mIvPraise' and method 'onViewClicked'");
    target.mIvPraise = Utils.castView(view, R.id.iv_praise, "field 'mIvPraise'", ImageView.class);
    mIvPraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mTvPraiseNum'", TextView.class);
    target.mTvPromptLivingWithoutUrl = Utils.findRequiredViewAsType(source, R.id.tv_prompt_living_without_url, "field 'mTvPromptLivingWithoutUrl'", TextView.class);
    // Back and share are looked up only for their click listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    mIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    mIvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled and listeners removed so neither side keeps the other reachable after
    // unbinding.
    target.mNiceVideoPlayer = null;
    target.mTvIntro = null;
    target.mTvSchedule = null;
    target.mTvDiscuss = null;
    target.mVpLive = null;
    target.mIvCollect = null;
    target.mIvPraise = null;
    target.mTvPraiseNum = null;
    target.mTvPromptLivingWithoutUrl = null;

    mTvIntroView.setOnClickListener(null);
    mTvIntroView = null;
    mTvScheduleView.setOnClickListener(null);
    mTvScheduleView = null;
    mTvDiscussView.setOnClickListener(null);
    mTvDiscussView = null;
    mIvCollectView.setOnClickListener(null);
    mIvCollectView = null;
    mIvPraiseView.setOnClickListener(null);
    mIvPraiseView = null;
    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mIvShareView.setOnClickListener(null);
    mIvShareView = null;
  }
}

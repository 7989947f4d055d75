/*
 * Binds views from ConsultationActivityOld's window to its fields and wires nine of them to its
 * onViewClicked method. The constructor looks up each id under the given root and stores single
 * views and four-slot lists in the activity. It also attaches a debouncing click listener to each
 * clickable view and keeps that view in a private field. unbind reverses all of this exactly once:
 * it nulls the activity's view fields, then detaches and drops every listener. The activity's view
 * fields are therefore valid only between construction and unbind.
 */
package com.ixmetra.passionfruit.consultation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmetra.passionfruit.R;

public class ConsultationActivityOld_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks this binding as already
   * unbound.
   */
  private ConsultationActivityOld target;

  /**
   * Each private View field below keeps a clicked view only so unbind can remove its listener; of
   * these views, the activity itself receives only ll_setting.
   */
  private View llSettingView;

  private View rlContentView;

  private View tvExitView;

  private View tvCameraOpenedClosedView;

  private View tvLoudspeakerOpenedClosedView;

  private View tvVolumeOpenedClosedView;

  private View tvCameraExchangeView;

  private View tvMembersView;

  private View tvResizeView;

  @UiThread
  public ConsultationActivityOld_ViewBinding(ConsultationActivityOld target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window;
    // the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultationActivityOld_ViewBinding(final ConsultationActivityOld target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // when the found view has another class, and the error names the field from the description
    // string; surface_main must therefore be an AVChatSurfaceViewRendererMine in the layout.
    target.mSurfaceMain = Utils.findRequiredViewAsType(source, R.id.surface_main, "field 'mSurfaceMain'", AVChatSurfaceViewRendererMine.class);
    target.mLlSurfacePlace = Utils.findRequiredViewAsType(source, R.id.ll_surface_place, "field 'mLlSurfacePlace'", LinearLayout.class);
    // These three are stored as plain View with no cast, so any view type in the layout is
    // accepted for them.
    target.mLlSurface2 = Utils.findRequiredView(source, R.id.ll_surface2, "field 'mLlSurface2'");
    target.mLlSurface2_0 = Utils.findRequiredView(source, R.id.ll_surface2_0, "field 'mLlSurface2_0'");
    target.mLlSurface2_1 = Utils.findRequiredView(source, R.id.ll_surface2_1, "field 'mLlSurface2_1'");
    target.mTvWaitingPromptSurfacePlace21 = Utils.findRequiredViewAsType(source, R.id.tv_waiting_prompt_surface_place21, "field 'mTvWaitingPromptSurfacePlace21'", TextView.class);
    // ll_setting is the only view that is both stored in the activity and given a click handler,
    // which is why its description names both a field and a method.
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'mLlSetting' and method 'onViewClicked'");
    target.mLlSetting = view;
    llSettingView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and turns it back
    // on in a post to the main thread, so a second tap on any wired view before that post runs is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same onViewClicked, which receives the clicked view and has
        // to tell the buttons apart by it.
        target.onViewClicked(p0);
      }
    });
    target.mTvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'mTvRoomId'", TextView.class);
    target.mRvMembers = Utils.findRequiredViewAsType(source, R.id.rv_members, "field 'mRvMembers'", RecyclerView.class);
    target.mTvToastPrompt = Utils.findRequiredViewAsType(source, R.id.tv_toast_prompt, "field 'mTvToastPrompt'", TextView.class);
    target.mTvToastPromptForever = Utils.findRequiredViewAsType(source, R.id.tv_toast_prompt_forever, "field 'mTvToastPromptForever'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mIvNetworkQuality = Utils.findRequiredViewAsType(source, R.id.iv_network_quality, "field 'mIvNetworkQuality'", ImageView.class);
    // rl_content and the buttons below are not kept by the activity; only the private fields here
    // hold them, for unbind.
    view = Utils.findRequiredView(source, R.id.rl_content, "method 'onViewClicked'");
    rlContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_opened_closed, "method 'onViewClicked'");
    tvCameraOpenedClosedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loudspeaker_opened_closed, "method 'onViewClicked'");
    tvLoudspeakerOpenedClosedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_volume_opened_closed, "method 'onViewClicked'");
    tvVolumeOpenedClosedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera_exchange, "method 'onViewClicked'");
    tvCameraExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_members, "method 'onViewClicked'");
    tvMembersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resize, "method 'onViewClicked'");
    tvResizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five lists are parallel: index 0 to 3 holds the views whose ids end in 20 to 23. The
    // same index in each list therefore addresses one video slot: its container, renderer, name
    // label, mute icon and camera prompt.
    target.mRlSurfaces2 = Utils.listOf(
        Utils.findRequiredView(source, R.id.rl_surface20, "field 'mRlSurfaces2'"), 
        Utils.findRequiredView(source, R.id.rl_surface21, "field 'mRlSurfaces2'"), 
        Utils.findRequiredView(source, R.id.rl_surface22, "field 'mRlSurfaces2'"), 
        Utils.findRequiredView(source, R.id.rl_surface23, "field 'mRlSurfaces2'"));
    // Every entry must be an AVChatSurfaceViewRendererMine, so the renderer at a given index can
    // also carry an imid.
    target.mSurfacePlaces2 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.surface_place20, "field 'mSurfacePlaces2'", AVChatSurfaceViewRendererMine.class), 
        Utils.findRequiredViewAsType(source, R.id.surface_place21, "field 'mSurfacePlaces2'", AVChatSurfaceViewRendererMine.class), 
        Utils.findRequiredViewAsType(source, R.id.surface_place22, "field 'mSurfacePlaces2'", AVChatSurfaceViewRendererMine.class), 
        Utils.findRequiredViewAsType(source, R.id.surface_place23, "field 'mSurfacePlaces2'", AVChatSurfaceViewRendererMine.class));
    target.mTvNameSurfacePlaces2 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_name_surface_place20, "field 'mTvNameSurfacePlaces2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_name_surface_place21, "field 'mTvNameSurfacePlaces2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_name_surface_place22, "field 'mTvNameSurfacePlaces2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_name_surface_place23, "field 'mTvNameSurfacePlaces2'", TextView.class));
    target.mIvMutePromptSurfacePlaces2 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_mute_prompt_surface_place20, "field 'mIvMutePromptSurfacePlaces2'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_mute_prompt_surface_place21, "field 'mIvMutePromptSurfacePlaces2'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_mute_prompt_surface_place22, "field 'mIvMutePromptSurfacePlaces2'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_mute_prompt_surface_place23, "field 'mIvMutePromptSurfacePlaces2'", ImageView.class));
    target.mTvCameraPromptSurfacePlaces2 = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_camera_prompt_surface_place20, "field 'mTvCameraPromptSurfacePlaces2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_camera_prompt_surface_place21, "field 'mTvCameraPromptSurfacePlaces2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_camera_prompt_surface_place22, "field 'mTvCameraPromptSurfacePlaces2'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_camera_prompt_surface_place23, "field 'mTvCameraPromptSurfacePlaces2'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultationActivityOld target = this.target;
    // A second call finds target already null and fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so from this point any further unbind call hits the check above.
    this.target = null;

    // After this, activity code that runs later sees null in these fields and must check for it
    // rather than use views from the torn-down window.
    target.mSurfaceMain = null;
    target.mLlSurfacePlace = null;
    target.mLlSurface2 = null;
    target.mLlSurface2_0 = null;
    target.mLlSurface2_1 = null;
    target.mTvWaitingPromptSurfacePlace21 = null;
    target.mLlSetting = null;
    target.mTvRoomId = null;
    target.mRvMembers = null;
    target.mTvToastPrompt = null;
    target.mTvToastPromptForever = null;
    target.mTvDuration = null;
    target.mIvNetworkQuality = null;
    target.mRlSurfaces2 = null;
    target.mSurfacePlaces2 = null;
    target.mTvNameSurfacePlaces2 = null;
    target.mIvMutePromptSurfacePlaces2 = null;
    target.mTvCameraPromptSurfacePlaces2 = null;

    // Each listener is an anonymous class holding the activity, so removing it stops the view from
    // keeping the activity reachable; the field is then dropped too.
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    rlContentView.setOnClickListener(null);
    rlContentView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
    tvCameraOpenedClosedView.setOnClickListener(null);
    tvCameraOpenedClosedView = null;
    tvLoudspeakerOpenedClosedView.setOnClickListener(null);
    tvLoudspeakerOpenedClosedView = null;
    tvVolumeOpenedClosedView.setOnClickListener(null);
    tvVolumeOpenedClosedView = null;
    tvCameraExchangeView.setOnClickListener(null);
    tvCameraExchangeView = null;
    tvMembersView.setOnClickListener(null);
    tvMembersView = null;
    tvResizeView.setOnClickListener(null);
    tvResizeView = null;
  }
}

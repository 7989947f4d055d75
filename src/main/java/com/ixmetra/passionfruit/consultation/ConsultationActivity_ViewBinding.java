/*
 * Connects ConsultationActivity to the views of its window: it fills the activity's view fields
 * and routes nine clickable views to its onViewClicked method. The constructor resolves every id
 * under one root view. It assigns single views and four-element lists to the activity and attaches
 * a debouncing listener to each clickable view, keeping that view privately. unbind undoes this
 * once: it clears the activity's view fields, removes each listener and forgets the kept views.
 * Activity code may rely on these fields only after construction and before unbind.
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

public class ConsultationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards, which unbind uses to
   * reject a second call.
   */
  private ConsultationActivity target;

  /**
   * The private View fields that follow exist so unbind can reach each clickable view and remove
   * its listener; except for ll_setting, the activity never gets a reference to them.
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
  public ConsultationActivity_ViewBinding(ConsultationActivity target) {
    // Starts the search from the decor view, so ids anywhere in the window are found;
    // setContentView must have run before this, or each required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultationActivity_ViewBinding(final ConsultationActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes findRequiredViewAsType throw
    // IllegalStateException naming the field from the description text, so the layout must declare
    // surface_main as an AVChatSurfaceViewRendererMine.
    target.mSurfaceMain = Utils.findRequiredViewAsType(source, R.id.surface_main, "field 'mSurfaceMain'", AVChatSurfaceViewRendererMine.class);
    target.mLlSurfacePlace = Utils.findRequiredViewAsType(source, R.id.ll_surface_place, "field 'mLlSurfacePlace'", LinearLayout.class);
    // Kept as plain View without a cast, so these three containers may be any view type in the
    // layout.
    target.mLlSurface2 = Utils.findRequiredView(source, R.id.ll_surface2, "field 'mLlSurface2'");
    target.mLlSurface2_0 = Utils.findRequiredView(source, R.id.ll_surface2_0, "field 'mLlSurface2_0'");
    target.mLlSurface2_1 = Utils.findRequiredView(source, R.id.ll_surface2_1, "field 'mLlSurface2_1'");
    target.mTvWaitingPromptSurfacePlace21 = Utils.findRequiredViewAsType(source, R.id.tv_waiting_prompt_surface_place21, "field 'mTvWaitingPromptSurfacePlace21'", TextView.class);
    // The one view that is both assigned to an activity field and given a click handler; the
    // description text covers both uses so a lookup failure names both.
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'mLlSetting' and method 'onViewClicked'");
    target.mLlSetting = view;
    llSettingView = view;
    // All DebouncingOnClickListener instances share one enabled flag that is reset by a post to
    // the main thread, so once any wired view handles a tap, further taps on any of them are
    // ignored until that post runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every wired view calls this same onViewClicked with itself as the argument, so the
        // activity distinguishes the buttons by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.mTvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'mTvRoomId'", TextView.class);
    target.mRvMembers = Utils.findRequiredViewAsType(source, R.id.rv_members, "field 'mRvMembers'", RecyclerView.class);
    target.mTvToastPrompt = Utils.findRequiredViewAsType(source, R.id.tv_toast_prompt, "field 'mTvToastPrompt'", TextView.class);
    target.mTvToastPromptForever = Utils.findRequiredViewAsType(source, R.id.tv_toast_prompt_forever, "field 'mTvToastPromptForever'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mIvNetworkQuality = Utils.findRequiredViewAsType(source, R.id.iv_network_quality, "field 'mIvNetworkQuality'", ImageView.class);
    // From here on the clicked views are held only by this binding's private fields, not by the
    // activity.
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
    // Index i in each of the five lists points to the view whose id ends in 2i, for example index
    // 2 to rl_surface22 and surface_place22. This way one index selects a whole slot across the
    // lists.
    target.mRlSurfaces2 = Utils.listOf(
        Utils.findRequiredView(source, R.id.rl_surface20, "field 'mRlSurfaces2'"), 
        Utils.findRequiredView(source, R.id.rl_surface21, "field 'mRlSurfaces2'"), 
        Utils.findRequiredView(source, R.id.rl_surface22, "field 'mRlSurfaces2'"), 
        Utils.findRequiredView(source, R.id.rl_surface23, "field 'mRlSurfaces2'"));
    // Each slot's renderer must be an AVChatSurfaceViewRendererMine, which lets it hold an imid
    // besides the video.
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
    ConsultationActivity target = this.target;
    // Because target was nulled on the first call, a repeat call stops here with an exception
    // rather than clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before anything else, so any later unbind call is caught by the check above.
    this.target = null;

    // Once cleared, these fields are null for the rest of the activity's life, and any code that
    // still reads them must handle null.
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

    // The listener removed here is an anonymous object referring to the activity, so detaching it
    // breaks that reference from the view; the kept view is then released as well.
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

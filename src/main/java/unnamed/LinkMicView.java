/*
 * Renders the link-mic flow on screen for a presenter, turning presenter events into dialogs,
 * toasts and an embedded live view, and turning user clicks back into presenter calls. It keeps at
 * most one confirm dialog and one link-mic dialog, and each show method dismisses the old ones
 * before building new ones, so dialogs never stack. Every dialog is built against the data
 * provider's current activity, and most show methods check that activity first, some only while a
 * gray switch is on. The live view is created and started in onLinkmicSuccess and stopped and
 * detached in onEndLinkMic. Preview requests from the handle dialog come back through startPreview
 * and stopPreview and go to the presenter.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.avbase.linkmic.ILinkMicManager;
import com.alibaba.android.avbase.utils.SimpleCallBack;
import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.live.player.linkmic.LinkMicContract;
import com.alibaba.android.dingtalk.live.ui.linkmic.LinkMicDialogListener;
import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicCallListDialogV2;
import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicDialog;
import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicHandleDialog3;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.ILiveView;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.LiveView;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;

final class LinkMicView implements LinkMicContract.View, LinkMicDialogListener, LinkMicHandleDialog3.IPreviewer {
  /**
   * Non-null only between a successful onLinkmicSuccess and the next onEndLinkMic.
   */
  private ILiveView liveView;
  /**
   * Holds either the invite/agree handle dialog or the member list dialog, whichever was shown
   * last.
   */
  private LinkMicDialog linkMicDialog;
  /**
   * Holds the current apply, applying, end-confirmation or unmute dialog; each new one replaces
   * the last after it is dismissed.
   */
  private ConfirmDialog confirmDialog;
  final LinkMicContract.Presenter          presenter;
  final ILinkMicManager.DataProvider       dataProvider;
  /**
   * Created together with the live view in onLinkmicSuccess, using the same client and this view.
   */
  LinkMicMemberController liveMemberController;

  LinkMicView(LinkMicContract.Presenter presenter, ILinkMicManager.DataProvider dataProvider) {
    this.presenter = presenter;
    this.dataProvider = dataProvider;
  }

  @Override
  public final void showInviteOrAgreedDialog() {
    LiveLogger.log("[mcs] [LinkMicView]: ", "showInviteOrAgreedDialog");
    // Old dialogs are closed before the permission request, so none remain behind the system
    // permission prompt.
    dismissAllDialogs();
    PermissionCallback permissionCallback = new PermissionCallback() {
      @Override
      public final void grant() {
        // With the gray switch on, a not-ready activity drops the dialog after permission is
        // granted; with it off, the dialog is built without this check.
        if (LiveGrayUtils.isLinkMicPreviewNpeFixEnabled() && !ActivityUtils.isActivityReady(dataProvider.getActivity())) {
          LiveLogger.log("[mcs] [LinkMicView]: ", "[WARNING] showLinkMicPreviewDialog, mDataProvider.getActivity() = null");
          return;
        }
        // 状态 2 时为 101, 否则为 102
        int from = presenter.getLinkMicStatus() == 2 ? 101 : 102;
        boolean isTablet = ActivityProvider.isTablet(dataProvider.getActivity());
        // Besides the listener fields, the dialog gets this view as previewer, so its preview
        // calls reach the presenter through startPreview and stopPreview below.
        linkMicDialog = new LinkMicHandleDialog3(dataProvider.getActivity(), from, isTablet);
        linkMicDialog.dialogListener = LinkMicView.this;
        ((LinkMicHandleDialog3) linkMicDialog)
            .btnClickListener = new HandleDialogBtnListener(LinkMicView.this);
        ((LinkMicHandleDialog3) linkMicDialog)
            .stateProvider = new HandleDialogStateProvider(LinkMicView.this);
        ((LinkMicHandleDialog3) linkMicDialog).previewer = LinkMicView.this;
        linkMicDialog.show();
        LiveLogger.log("[mcs] [LinkMicView]: ", "showLinkMicPreviewDialog");
      }

      @Override
      public final void onDenied() {
        // Denied permission rejects the invite with the second flag set to true, unlike the click
        // path in onLinkMicClick, which passes false.
        super.onDenied();
        presenter.rejectLinkMic(false, true);
      }
    };
    // Requests camera and microphone under request code 10; the dialog is only built in grant.
    PermissionRequester.requestPermissions(dataProvider.getActivity(), 10, new String[] {
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    }, permissionCallback);
  }

  @Override
  public final void showApplyDialog() {
    LiveLogger.log("[mcs] [LinkMicView]: ", "showApplyDialog");
    dismissAllDialogs();
    // This guard only runs while the gray switch is on; with it off, the builder gets the activity
    // unchecked.
    if (LiveGrayUtils.isLinkMicPreviewNpeFixEnabled() && !ActivityUtils.isActivityAvailable(dataProvider.getActivity())) {
      LiveLogger.log("[mcs] [LinkMicView]: ", "showApplyDialog activity = null");
      return;
    }
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(dataProvider.getActivity());
    builder.titleOnly = true;
    confirmDialog = builder
        .setTitle(R.string.dt_live_apply_link)
        .setNegativeButton(R.string.dt_common_cancel, null)
        .setPositiveButton(R.string.dt_common_confirm, new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialogInterface, int i) {
            // Confirming hands the apply request to the presenter; the cancel button has no
            // listener and just closes the dialog.
            presenter.applyLinkMic();
          }
        })
        .create();
    confirmDialog.show();
  }

  @Override
  public final void showApplyingDialog() {
    LiveLogger.log("[mcs] [LinkMicView]: ", "showApplyingDialog");
    dismissAllDialogs();
    if (LiveGrayUtils.isLinkMicPreviewNpeFixEnabled() && !ActivityUtils.isActivityReady(dataProvider.getActivity())) {
      LiveLogger.log("[mcs] [LinkMicView]: ", "showApplyingDialog activity not safe for dialog");
      return;
    }
    confirmDialog = new ConfirmDialog.Builder(dataProvider.getActivity())
        .setTitle(R.string.dt_live_applying)
        .setMessage(R.string.dt_live_applying_content)
        .setPositiveButton(R.string.dt_common_i_know, null)
        .setNegativeButton(R.string.dt_live_linkmic_hands_up_cancel, new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialogInterface, int i) {
            // Only the negative button withdraws the application; the positive one only closes the
            // dialog.
            presenter.cancelApply();
          }
        })
        .create();
    confirmDialog.show();
  }

  @Override
  public final void showLinkListDialog() {
    LiveLogger.log("[mcs] [LinkMicView]: ", "showLinkListDialog");
    // The activity is checked before anything is dismissed, so a failed check leaves the current
    // dialogs open; only the link-mic dialog is replaced, and the confirm dialog is left as it is.
    if (LiveGrayUtils.isLinkMicPreviewNpeFixEnabled() && !ActivityUtils.isActivityAvailable(dataProvider.getActivity())) {
      LiveLogger.log("[mcs] [LinkMicView]: ", "showLinkListDialog activity not safe for dialog");
      return;
    }
    dismissLinkMicDialog();
    boolean isTablet = ActivityProvider.isTablet(dataProvider.getActivity());
    linkMicDialog = new LinkMicCallListDialogV2(dataProvider.getActivity(), isTablet);
    linkMicDialog.dialogListener = LinkMicView.this;
    ((LinkMicCallListDialogV2) linkMicDialog).client = presenter.getClient();
    linkMicDialog.cancelOutside = true;
    linkMicDialog.show();
  }

  @Override
  public final void tryCloseLinkMicWithWarning(final SimpleCallBack<Object> callback) {
    Activity activity = dataProvider.getActivity();
    // This activity check always runs, whatever the gray switch; with no usable activity the
    // callback gets onFail and no dialog opens.
    if (!ActivityUtils.isActivityReady(activity)) {
      if (callback != null) {
        callback.onFail(ErrorInfo.of("activity not safe for dialog"));
      }
      return;
    }
    // Only the confirm dialog is replaced, so an open link-mic dialog stays beneath the warning.
    dismissConfirmDialog();
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
    builder.titleOnly = true;
    confirmDialog = builder
        .setTitle(R.string.dt_live_confirm_to_end_linkmic)
        .setPositiveButton(R.string.dt_common_end, new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialogInterface, int i) {
            // Confirming ends the link with argument 1 and logs the click; callback is not invoked
            // on this path.
            presenter.endLinkMic(1);
            SpmTracker.getInstance().uploadClickPropsWithSpmD("stopLinkInList");
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialogInterface, int i) {
            if (callback != null) {
              // Cancelling reports onFail with the plain string, unlike the ErrorInfo used when
              // the activity is unusable.
              callback.onFail("user canceled");
            }
          }
        })
        .setPositiveButtonColor(activity.getResources().getColor(R.color.live_confirm_red_color))
        .create();
    confirmDialog.show();
  }

  @Override
  public final void onApplySuccess() {
    dismissAllDialogs();
    ToastUtils.show(R.string.dt_live_link_mic_calling_req_tip);
  }

  @Override
  public final void onApplyRejected() {
    dismissAllDialogs();
    ToastUtils.show(R.string.dt_live_link_apply_rejected);
  }

  @Override
  public final void onCancelApplySuccess() {
    dismissAllDialogs();
  }

  @Override
  public final void onLinkmicSuccess() {
    LiveLogger.log("[mcs] [LinkMicView]: ", "initLiveView");
    ViewGroup liveViewContainer = dataProvider.getLiveViewContainer();
    // With no container, no view is created and the method returns at the liveView check below.
    if (liveViewContainer == null) {
      LiveLogger.log("[mcs] [LinkMicView]: ", "initLiveView videoParent = null");
    } else {
      Activity activity = dataProvider.getActivity();
      // The null-activity check applies only while this AB feature is on; otherwise LiveView is
      // built with whatever the provider returns.
      if (AbTestManager.isFeatureEnabled("fix_link_mic_live_view_crash_android") && activity == null) {
        LiveLogger.log("[mcs] [LinkMicView]: ", "initLiveView context = null");
      } else {
        liveView = new LiveView(activity);
        liveView.setSmallLayoutParamsProvider(new SmallLayoutParamsProvider(LinkMicView.this, activity));
        liveView.setMemberItemViewLongClickListener(new MemberItemLongClickListener(LinkMicView.this));
        liveView.initClient(presenter.getClient());
        liveView.setIsLandscape(dataProvider.isLiveLandscape());
        liveView.setMemberItemViewClickListener(new MemberItemTapListener(LinkMicView.this));
        liveView.setLinkMicListener(LinkMicView.this);
        // The view is attached before the member controller is built, and onEndLinkMic later
        // removes it from this parent.
        liveViewContainer.addView((View) liveView);
        liveMemberController = new LinkMicMemberController(activity, presenter.getClient(), LinkMicView.this);
      }
    }
    // If creation was skipped above, nothing is started and the presenter is never told a live
    // view exists.
    if (liveView == null) {
      LiveLogger.log("[mcs] [LinkMicView]: ", "onLinkmicSuccess liveView = null");
      return;
    }
    // While casting is on and the gray switch is enabled, casting is muted so the link audio is
    // not also played there; the toast shows only if setMute returns true.
    if (LiveGrayUtils.isProjectionEnabledV4()) {
      if (dataProvider.getActivity() != null && ProjectionManager.getInstance().isProjection()) {
        if (ProjectionManager.getInstance().setMute(true)) {
          DtToastTool.show(dataProvider.getActivity().getResources().getString(R.string.dt_projection_set_value_tip), 1);
          LiveLogger.log("[mcs] [LinkMicView]: ", "trySetProjectionMute setMute");
        }
      }
    }
    SpmTracker.getInstance().uploadClickPropsWithSpmD("linkMicSuccessedInvite");
    // The view starts before presenter.onLiveViewCreated, so the presenter is only told once the
    // view is running.
    liveView.start();
    presenter.onLiveViewCreated();
    LiveLogger.log("[mcs] [LinkMicView]: ", "onLinkmicSuccess");
  }

  @Override
  public final void onEndLinkMic() {
    dismissAllDialogs();
    if (liveView != null) {
      liveView.stop();
      ((ViewGroup) ((View) liveView).getParent()).removeView((View) liveView);
      liveView = null;
    }
    LiveLogger.log("[mcs] [LinkMicView]: ", "onEndLinkMic");
  }

  /**
   * Safe to call at any time, since each helper checks for null and clears its field after
   * dismissing.
   */
  private void dismissAllDialogs() {
    dismissConfirmDialog();
    dismissLinkMicDialog();
  }

  private void dismissLinkMicDialog() {
    if (linkMicDialog != null) {
      linkMicDialog.dismiss();
      linkMicDialog = null;
    }
  }

  private void dismissConfirmDialog() {
    if (confirmDialog != null) {
      confirmDialog.dismiss();
      confirmDialog = null;
    }
  }

  @Override
  public final void onLinkMicClick(Message message) {
    // A null message is ignored, and any what value other than 3, 4, 5 or 6 falls to default and
    // does nothing.
    if (message == null) {
      return;
    }
    switch (message.what) {
      case 3: // 申请连麦
        SpmTracker.getInstance().uploadClickPropsWithSpmD("applyLinkMic");
        presenter.applyLinkMic();
        break;
      case 6: // 结束连麦
        // A null callback means the end-confirmation dialog reports neither cancel nor activity
        // failure to anyone.
        tryCloseLinkMicWithWarning(null);
        break;
      case 5: // 接受连麦
        SpmTracker.getInstance().uploadClickPropsWithSpmD("linkMicAccept");
        presenter.acceptLinkMic();
        break;
      case 4: // 拒绝连麦
        SpmTracker.getInstance().uploadClickPropsWithSpmD("linkMicRefuse");
        // The busy flag is true only when obj is Boolean.TRUE; for example, null or a non-Boolean
        // obj gives rejectLinkMic(false, false).
        boolean isBusyReject = message.obj instanceof Boolean && (boolean) message.obj;
        presenter.rejectLinkMic(isBusyReject, false);
        break;
      default:
        break;
    }
  }

  @Override
  public final void showUnMuteMicDialog(final String name, DialogInterface.OnClickListener cancelListener) {
    Activity activity = dataProvider.getActivity();
    // The check comes before dismissal, so a failed check leaves the current dialogs open; it runs
    // only while the gray switch is on.
    if (LiveGrayUtils.isLinkMicPreviewNpeFixEnabled() && !ActivityUtils.isActivityReady(activity)) {
      LiveLogger.log("[mcs] [LinkMicView]: ", "showUnMuteMicDialog activity not safe for dialog");
      return;
    }
    dismissAllDialogs();
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
    builder.titleOnly = true;
    // The title is formatted with the requester's name; keeping mute just closes the dialog, and
    // the positive button runs the caller's listener.
    builder.title = activity.getString(R.string.dt_live_mic_open_request_by_anchor, name);
    confirmDialog = builder
        .setNegativeButton(R.string.dt_live_keep_mute, null)
        .setPositiveButton(R.string.dt_live_cancel_mute, cancelListener)
        .create();
    confirmDialog.show();
    LiveLogger.log("[mcs] [LinkMicView]: ", "showUnMuteMicDialog");
  }

  @Override
  public final void showUnMuteCameraDialog(final String name, DialogInterface.OnClickListener cancelListener) {
    Activity activity = dataProvider.getActivity();
    // Unlike the microphone version, this activity check always runs, whatever the gray switch.
    if (!ActivityUtils.isActivityReady(activity)) {
      LiveLogger.log("[mcs] [LinkMicView]: ", "showUnMuteCameraDialog activity not safe for dialog");
      return;
    }
    dismissAllDialogs();
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
    builder.titleOnly = true;
    builder.title = activity.getString(R.string.dt_live_camera_open_request_by_anchor, name);
    confirmDialog = builder
        .setNegativeButton(R.string.dt_live_common_reject, null)
        .setPositiveButton(R.string.dt_live_open_camera, cancelListener)
        .create();
    confirmDialog.show();
    LiveLogger.log("[mcs] [LinkMicView]: ", "showUnMuteCameraDialog");
  }

  @Override
  public final void onCommandMute(String name) {
    // Dialogs are dismissed even when there is no activity, and then no toast is shown.
    dismissAllDialogs();
    if (dataProvider.getActivity() != null) {
      ToastUtils.show(dataProvider.getActivity().getString(R.string.dt_live_mic_close_by_anchor, name), null, 0);
    }
  }

  @Override
  public final void onCommandMuteVideo(String name) {
    dismissAllDialogs();
    if (dataProvider.getActivity() != null) {
      ToastUtils.show(dataProvider.getActivity().getString(R.string.dt_live_camera_close_by_anchor, name), null, 0);
    }
  }

  @Override
  public final void onDestroy() {
    // Only dialogs are closed here; the live view is removed only by onEndLinkMic.
    dismissAllDialogs();
  }

  @Override
  public final void startPreview(ViewGroup view, boolean front) {
    presenter.startPreview(view, front);
  }

  @Override
  public final void stopPreview(ViewGroup view) {
    // The view argument is not passed on; the presenter stops whatever preview it started.
    presenter.stopPreview();
  }
}

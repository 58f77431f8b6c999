/*
 * Static helpers for screen sharing. They show dialogs to stop a share, report a system that is
 * too old, confirm overriding another share and confirm a first start. They also build the
 * ongoing-share notification, check audio-share support, launch the system capture prompt and
 * restore window security afterwards. Each dialog method first checks that the activity is valid.
 * It then picks between ConfirmDialog and DDAppCompatAlertDialog by the
 * "enable_optimize_dialog_v2_android" feature flag. Confirming a dialog calls back into the
 * strategy or Runnable passed in.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor.IAnchorStrategy;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDUpgradeDialog;
import com.alibaba.android.mozisdk.mozi.client.screencast.McsScreenCaster;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveResources.DrawableResources;
import unnamed.LiveResources.StringResources;

public final class ScreencastHelper {

    /**
     * Same flow as the ILinkMicClientInterface overload, but it stops the screencast through an
     * IAnchorStrategy. Only the positive button ends the share.
     */
    @Deprecated
    public static void showStopDialog(Activity aty, final IAnchorStrategy strategy) {
        if (!ActivityUtils.isActivityValid(aty) || strategy == null) {
            return;
        }
        LiveLogger.log("ScreencastHelper-showStopDialog");

        // With the flag on, a ConfirmDialog is shown whose cancel button has no listener. The
        // early return keeps the legacy dialog below from also appearing.
        if (AbTestManager.isFeatureEnabled("enable_optimize_dialog_v2_android")) {
            new ConfirmDialog.Builder(aty)
                    .setTitle(StringResources.dt_live_stop_screen_share)
                    .setMessage(StringResources.dt_live_screen_cast_stop_content)
                    .setPositiveButton(StringResources.dt_common_end, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface d, int w) {
                            strategy.stopScreencast();
                            LiveLogger.log("ScreencastHelper-showStopDialog: stopped");
                        }
                    })
                    .setNegativeButton(StringResources.cancel, null)
                    .create().show();
            return;
        }

        // The builder is final so the cancel listener can close the dialog through
        // builder.dismissDialog().
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(aty);
        builder.setTitle(StringResources.dt_live_stop_screen_share)
                .setMessage(StringResources.dt_live_screen_cast_stop_content)
                .setPositiveButton(StringResources.dt_common_end, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        strategy.stopScreencast();
                        LiveLogger.log("ScreencastHelper-showStopDialog: stopped");
                    }
                })
                .setNegativeButton(StringResources.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        builder.dismissDialog();
                    }
                })
                .show();
    }

    /**
     * Does nothing when the activity is invalid or the client is null; cancelling leaves the share
     * running.
     */
    public static void showStopDialog(Activity aty, final ILinkMicClientInterface strategy) {
        if (!ActivityUtils.isActivityValid(aty) || strategy == null) {
            return;
        }
        LiveLogger.log("ScreencastHelper-showStopDialog");

        if (AbTestManager.isFeatureEnabled("enable_optimize_dialog_v2_android")) {
            new ConfirmDialog.Builder(aty)
                    .setTitle(StringResources.dt_live_stop_screen_share)
                    .setMessage(StringResources.dt_live_screen_cast_stop_content)
                    .setPositiveButton(StringResources.dt_common_end, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface d, int w) {
                            strategy.stopScreencast();
                            LiveLogger.log("ScreencastHelper-showStopDialog: stopped");
                        }
                    })
                    .setNegativeButton(StringResources.cancel, null)
                    .create().show();
            return;
        }

        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(aty);
        builder.setTitle(StringResources.dt_live_stop_screen_share)
                .setMessage(StringResources.dt_live_screen_cast_stop_content)
                .setPositiveButton(StringResources.dt_common_end, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        strategy.stopScreencast();
                        LiveLogger.log("ScreencastHelper-showStopDialog: stopped");
                    }
                })
                .setNegativeButton(StringResources.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        builder.dismissDialog();
                    }
                })
                .show();
    }


    public static void showNotSupported(Activity aty) {
        if (!ActivityUtils.isActivityValid(aty)) {
            return;
        }

        LiveLogger.log("ScreencastHelper-showNotSupported");

        // "5.0" is passed as the format argument of the low-version message in both dialog styles.
        if (AbTestManager.isFeatureEnabled("enable_optimize_dialog_v2_android")) {
            ConfirmDialog.Builder confirmBuilder = new ConfirmDialog.Builder(aty);
            // titleOnly puts the whole message in the title, so no separate message is set.
            confirmBuilder.titleOnly = true;
            confirmBuilder.title = aty.getString(StringResources.dt_live_system_version_low_alaert, "5.0");
            confirmBuilder.setPositiveButton(StringResources.dt_common_i_know, null)
                    .create()
                    .show();
            return;
        }

        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(aty);
        builder.setMessage(aty.getString(StringResources.dt_live_system_version_low_alaert, "5.0"))
                .setPositiveButton(StringResources.dt_common_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        builder.dismissDialog();
                    }
                })
                .show();
    }


    /**
     * onConfirm may be null; cancelling only closes the dialog and never runs it.
     */
    public static void showInterrupt(Activity aty, final Runnable onConfirm) {
        if (!ActivityUtils.isActivityValid(aty)) {
            return;
        }

        LiveLogger.log("ScreencastHelper-showInterrupt");

        if (AbTestManager.isFeatureEnabled("enable_optimize_dialog_v2_android")) {
            ConfirmDialog.Builder confirmBuilder = new ConfirmDialog.Builder(aty);
            // A title-only dialog in the new style; the legacy style shows the same text as its
            // message.
            confirmBuilder.titleOnly = true;
            confirmBuilder.setTitle(StringResources.dt_live_video_collaborative_override_other)
                    .setPositiveButton(StringResources.dt_common_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface d, int w) {
                            if (onConfirm != null) {
                                onConfirm.run();
                            }
                        }
                    })
                    .setNegativeButton(StringResources.dt_common_cancel, null)
                    .create()
                    .show();
            return;
        }

        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(aty);
        builder.setMessage(StringResources.dt_live_video_collaborative_override_other)
                .setPositiveButton(StringResources.dt_common_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface d, int w) {
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                    }
                })
                .setNegativeButton(StringResources.dt_common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        builder.dismissDialog();
                    }
                })
                .show();
    }


    public static void showConfirm(Activity aty, final Runnable onConfirm) {
        if (!ActivityUtils.isActivityValid(aty)) {
            return;
        }

        // Once the user has chosen "do not prompt again", onConfirm runs at once and no dialog is
        // built.
        boolean dontAlert = PreferenceHelper.getBoolean("start_screen_share_dont_alert", false);
        if (dontAlert) {
            onConfirm.run();
            return;
        }

        LiveLogger.log("ScreencastHelper-showConfirm");

        final DDUpgradeDialog dialog = new DDUpgradeDialog(aty);

        // DDUpgradeDialog takes a list of page bundles. One page is given here, with an image
        // under "resource" and text under "title" and "content".
        List<Bundle> pages = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("resource", DrawableResources.conf_projection_waring);
        bundle.putString("title", aty.getString(StringResources.dt_live_start_phone_screenshare));
        bundle.putString("content", ResourceUtils.getString(StringResources.dt_live_start_phone_screenshare_tips));
        pages.add(bundle);
        dialog.setPages(pages);

        dialog.primaryText = ResourceUtils.getString(StringResources.dt_common_i_know);
        dialog.primaryClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LiveLogger.log("ScreencastHelper-showConfirm: confirm");
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        };
        dialog.secondaryText = ResourceUtils.getString(StringResources.dt_common_do_not_prompts_again);
        // "Do not prompt again" stores the preference, so later calls take the early branch above,
        // and then runs onConfirm as well.
        dialog.secondaryClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LiveLogger.log("ScreencastHelper-showConfirm: prompts again");
                dialog.dismiss();
                PreferenceHelper.putBoolean("start_screen_share_dont_alert", true);
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        };
        // Closing only dismisses the dialog, so the share does not start.
        dialog.closeClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                LiveLogger.log("ScreencastHelper-showConfirm: close");
                dialog.dismiss();
            }
        };
        // Touching outside the dialog does not dismiss it, so the user has to pick one of the
        // three actions.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // On tablets the window height is set after show() to 80% of the screen height; for
        // example, a 2000 px screen gives 1600 px.
        if (ActivityProvider.isPadMode(aty)) {
            Window window = dialog.getWindow();

            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.height = (int) (ActivityUtils.getScreenHeight(aty) * 0.8F);
                window.setAttributes(params);
            }
        }
    }


    public static Notification createNotification(Context context) {
        // The builder comes from ConversationUtils2. The Mute channel is applied only when
        // ChannelManager returns a non-empty id.
        NotificationCompat.Builder builer = ConversationUtils2.createNotificationBuilder(context);
        builer.setContentTitle(ResourceUtils.getString(StringResources.dt_live_screen_sharing_tips_simple));
        String channelId = ChannelManager.getInstance().getChannelId(DtChannel.Mute);
        if (!TextUtils.isEmpty(channelId)) {
            builer.setChannelId(channelId);
        }
        Notification alertNotification = builer.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear action while
        // sharing is ongoing.
        alertNotification.flags |= Notification.FLAG_NO_CLEAR;
        return alertNotification;
    }

    public static boolean isScreenAudioShareSupported() {
        // Audio sharing needs both the screen caster's device support and the gray feature switch;
        // either one false disables it.
        return McsScreenCaster.isAudioShareSupported() && LiveGrayUtils.isGaeGrayFeatureOpen("enable_mcs_audio_share_android");
    }

    static void requestScreenCapture(Activity activity) {
        // MediaProjectionManager exists from Lollipop, so older systems get no prompt and no
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                MediaProjectionManager projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                if (projectionManager != null) {
                    // the capture intent is created through the security SDK's wrapper
                    activity.startActivityForResult(com.alibaba.wireless.security.aopsdk.replace.android.media.projection.MediaProjectionManager.createScreenCaptureIntent(projectionManager),
                            1991);
                }
                return;
            } catch (Throwable e) {
                ToastHelper.showToast(StringResources.dt_live_start_phone_screenshare_failed);
                return;
            }
        }
    }
    /** After the meeting's screen share ends or is refused: the page's window security comes back. */
    public static void onScreencastStopped(Activity activity, com.alibaba.android.mozisdk.conf.IConfSession session) {
        ScreenShareHelper.restore(activity);
    }
}

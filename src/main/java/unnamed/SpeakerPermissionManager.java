/*
 * Drives the non-host side of the speaker permission. It watches the local member's permission
 * status, offers dialogs to apply for, cancel or accept speaking, and opens the microphone. attach
 * registers a listener on the local member and fetches the PermissionService; release undoes this
 * and clears state. applySpeak picks a dialog from the last stored status, and the confirm buttons
 * run ApplySpeakRunnable or CancelApplySpeakRunnable, whose callbacks reset requesting and report
 * through the static toast helpers. The status field holds the previous permission value while
 * handlePermission compares it with the incoming one.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.PermissionService;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpeakerPermissionManager extends BaseComponent {

    static final String TAG = "ApplySpeakManager";
    static final String DT_CONF_SPEAKER_PERMISSION = "dingtalk_speaker_permission";


    private IConfSession session;
    PermissionService permissionService;
    private ConfMember self;
    private Dialog dialog;
    private StatusInfo status;
    /**
     * Set true when ApplySpeakRunnable or CancelApplySpeakRunnable sends a request, and false when
     * its callback returns, on success or failure. release also clears it.
     */
    AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Time in milliseconds of the last apply request. It is zero until the first one, so before
     * any apply the interval in handlePermission always exceeds one minute.
     */
    long lastInviteTime;
    private ConfMember.PermissionChangeListener permissionListener = new ConfMember.PermissionChangeListener() {
        // Only the speaker permission is handled. handlePermission runs before status is
        // overwritten, so inside it the outer status is the previous value and the argument is the
        // new one.
        @Override
        public void onPermissionChange(String permission, StatusInfo oldPermission, StatusInfo newPermission) {
            if (permission.equals(DT_CONF_SPEAKER_PERMISSION)) {
                if (oldPermission != null) {
                    DDLog.d(TAG, "onPermissionChange old " + oldPermission.phase + "-" + oldPermission.state);
                }
                DDLog.d(TAG, "onPermissionChange " + newPermission.phase + "-" + newPermission.state);
                handlePermission(newPermission);
                status = newPermission;
            }
        }

        // Acts only for a non-host in a running session with a known previous status. It branches
        // on that previous status: pending, finished or closed.
        private void handlePermission(StatusInfo status) {
            if (status == null) {
                DDLog.d(TAG, "handlePermission newPermission nul");
                return;
            }
            if (self.isHost(true)) {
                DDLog.d(TAG, "handlePermission failed: is host");
                return;
            }
            if (session == null) {
                DDLog.d(TAG, "handlePermission failed: session null");
                return;
            }
            if (session.getState() != IConfSession.ConfState.Running) {
                DDLog.d(TAG, "handlePermission failed: session not running");
                return;
            }
            if (SpeakerPermissionManager.this.status == null) {
                DDLog.d(TAG, "permission null");
                return;
            }

            if (SpeakerPermissionManager.this.status.isPending()) {
                // From pending, a new status with phase 3 and state 3 shows the deny notification,
                // and a finished one answers with agreeInvitePermission.
                if (status.phase == 3 && status.state == 3) {
                    ConfNotifier.getInstance().commonNotify(R.string.dt_conf_releive_mute_deny_toast);
                    return;
                }
                if (status.isFinished()) {
                    //之前是请求状态，现在变更了
                    permissionService.agreeInvitePermission(Collections.singletonList(DT_CONF_SPEAKER_PERMISSION), new AgreePermissionCallback(SpeakerPermissionManager.this));
                }
            } else if (SpeakerPermissionManager.this.status.isFinished()) {
                // From finished to closed, a permit dialog asks first if the last apply was more
                // than 60000 ms (one minute) ago; otherwise the mic opens directly. For example,
                // applying and then getting the change 30 s later gives 30000, so the mic opens
                // without asking and the toast shows if it is now open.
                if (status.isClosed()) {
                    long interval = System.currentTimeMillis() - lastInviteTime;
                    if (interval > 1000 * 60) {
                        Context context = getForegroundActivity();
                        if (context == null) {
                            DDLog.d(TAG, "showInviteSpeakerDialog failed: not foreground");
                            return;
                        }
                        // Any earlier showing dialog is dismissed, so only one is tracked in the
                        // dialog field.
                        dismissDialog();
                        DDLog.d(TAG, "showAgreeSpeakDialog");
                        Runnable action = new InviteSpeakRunnable(SpeakerPermissionManager.this);
                        DDAppCompatAlertDialog.Builder builder = null;
                        // A dead activity gets no dialog.
                        if (ActivityUtils.isActivityAlive(context)) {
                            builder = DialogBuilders.newBuilder(context);
                            builder.setTitle(context.getString(R.string.dt_conf_releive_mute_permit))
                                    .setMessage(context.getString(R.string.dt_conf_releive_mute_permit_title))
                                    .setPositiveButton(R.string.at_turn_on, new PermitPositiveListener(action, builder))
                                    .setNegativeButton(R.string.dt_conf_collect_info_confirm_cancel, new PermitNegativeListener(builder))
                                    .setOnCancelListener(new PermitCancelListener());
                            dialog = builder.create();
                            dialog.show();
                        }
                    } else {
                        boolean success = openMic();
                        if (success) {
                            ConfNotifier.getInstance().commonNotify(R.string.dt_conf_releive_mute_permit_toast);
                        }
                    }
                } else {
                    DDLog.d(TAG, "onPermissionChange status Inviting error status");
                }
            } else if (SpeakerPermissionManager.this.status.isClosed()) {
                // From closed, the new status is only logged.
                if (status.phase == 3) {
                    DDLog.d(TAG, "permission isAcknowledged to End");
                } else {
                    DDLog.d(TAG, "onPermissionChange status isAcknowledged error status");
                }
            }
        }
    };

    /**
     * Delegates to BaseComponent.getComponent with this session and class.
     */
    public static SpeakerPermissionManager create(IConfSession session) {
        return BaseComponent.getComponent(session, SpeakerPermissionManager.class);
    }

    /**
     * An empty or null message falls back to the generic retry-later string.
     */
    private static void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ConfNotifier.getInstance().commonNotify(message);
        } else {
            ConfNotifier.getInstance().commonNotify(R.string.dt_conf_operation_failed_retry_later);
        }
    }

    /**
     * The permission listener is added to the local member only if that member exists; release
     * removes it from the same member.
     */
    @Override
    public void attach(IConfSession session) {
        super.attach(session);
        this.session = session;
        this.self = session.getSelf();
        if (self != null) {
            self.addPermissionListener(permissionListener);
        }
        this.permissionService = session.getAPI(PermissionService.class);
    }

    /**
     * Removes the listener before nulling self, because it was registered on that member. Clearing
     * status means a later attach starts with no previous status.
     */
    @Override
    public void release() {
        if (self != null) {
            self.removePermissionListener(permissionListener);
            self = null;
        }
        if (session != null) {
            session = null;
        }
        dismissDialog();
        this.permissionService = null;
        requesting.set(false);
        status = null;
    }

    /**
     * There are three outcomes. If the member may already open the mic, it opens it at once. If
     * the last status is pending, a dialog offers to cancel the request. Otherwise a dialog offers
     * to apply, unless a dialog is already showing.
     */
    public void applySpeak() {
        if (ConfFeatureUtils.canOpenMic(session)) {
            DDLog.d(TAG, StringUtils.concat(new String[]{"applySpeak by self"}));
            openMic();
            return;
        }
        //不是本人申请
        DDLog.d(TAG, StringUtils.concat(new String[]{"applySpeak status:", status != null ? status.phase + "-" + status.state : "null"}));
        // The cancel dialog replaces any showing dialog, unlike the apply branch, which returns
        // early.
        if (status != null && status.isPending()) {
            //如果申请中，展示取消申请
            Context context = getForegroundActivity();
            if (context == null) {
                DDLog.d(TAG, "showCancelApplyDialog failed: not foreground");
                return;
            }
            dismissDialog();
            Runnable action = new CancelApplySpeakRunnable(this);
            DDAppCompatAlertDialog.Builder builder = null;
            // Without a live activity, no dialog is built and the call does nothing more.
            if (ActivityUtils.isActivityAlive(context)) {
                builder = DialogBuilders.newBuilder(context);
                builder.setTitle(context.getString(R.string.dt_conf_cancel_apply_title))
                        .setMessage(context.getString(R.string.dt_conf_cancel_apply_message))
                        .setPositiveButton(R.string.dt_conf_confirm, new CancelDialogPositiveListener(action, builder))
                        .setNegativeButton(R.string.dt_conf_cancel_apply_confirm_button, new CancelDialogNegativeListener(builder))
                        .setOnCancelListener(new CancelDialogCancelListener());
                dialog = builder.create();
                dialog.show();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                DDLog.d(TAG, "showApplySpeakDialog failed: has dialog showing");
                return;
            }
            Context context = getForegroundActivity();
            if (context == null) {
                DDLog.d(TAG, "showApplySpeakDialog failed: not foreground");
                return;
            }
            dismissDialog();
            Runnable action = new ApplySpeakRunnable(this);
            DDAppCompatAlertDialog.Builder builder = null;
            if (ActivityUtils.isActivityAlive(context)) {
                builder = DialogBuilders.newBuilder(context);
                builder.setTitle(context.getString(R.string.dt_conf_apply_speak))
                        .setMessage(context.getString(R.string.dt_conf_apply_des))
                        .setPositiveButton(R.string.dt_conf_apply_confirm_title, new SpeakPositiveListener(action, builder))
                        .setNegativeButton(R.string.dt_common_close, new SpeakNegativeListener(builder))
                        .setOnCancelListener(new SpeakCancelListener());
                dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Returns null when the LIFECYCLE artifact is absent, and callers treat null as not in the
     * foreground.
     */
    static Activity getForegroundActivity() {
        //用来获取当前Activity
        LifecycleMonitor lifeCycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifeCycleMonitor != null) {
            return lifeCycleMonitor.getForegroundTopActivity();
        }
        return null;
    }

    /**
     * Reports foreground when the LIFECYCLE artifact is absent, so openMic still goes ahead.
     */
    private static boolean isInBackground() {
        LifecycleMonitor lifeCycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifeCycleMonitor != null) {
            return lifeCycleMonitor.isBackground();
        }
        return false;
    }

    /**
     * Refuses in the background and returns false. Otherwise it asks to turn the mic on with the
     * Rule cause and a Mic_Apply member state, then returns the session's mic state read right
     * after that call.
     */
    boolean openMic() {
        if (isInBackground()) {
            DDLog.d(TAG, "openMic failed: background");
            return false;
        }
        DDLog.d(TAG, "openMic");
        MicControlUtils.toggleMicWithCause(session, true, ConfMember.StateCause.Rule, new MemberState(ConfMember.StateCause.Mic_Apply));

        return session.isMicOpen();
    }

    /**
     * Clears the field only when the dialog was showing; a dialog that is not showing stays
     * referenced.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    static void showUnmuteToast() {
        ConfNotifier.getInstance().commonNotify(R.string.dt_conf_apply_unmute_toast);
    }

    /**
     * A null error gives the generic toast. Error code 50440 with a message shows that message in
     * a dialog with one acknowledge button, or as a toast when no activity is in front. Other
     * errors toast their message, or the generic text if it is empty.
     */
    static void onRequestFailed(SpeakerPermissionManager manager, ErrorInfo2 errorInfo2) {
        if (errorInfo2 == null) {
            showToast(null);
        } else {
            if ("50440".equals(String.valueOf(errorInfo2.code)) && !TextUtils.isEmpty(errorInfo2.message)) {
                String message = errorInfo2.message;
                Activity foregroundActivity = getForegroundActivity();
                if (foregroundActivity != null) {
                    DDAppCompatAlertDialog.Builder builder = DialogBuilders.newBuilder(foregroundActivity);
                    builder.setMessage(message)
                            .setPositiveButton(R.string.dt_common_i_know, new DismissDialogClickListener(manager, builder))
                            .show();
                } else {
                    showToast(message);
                }
            } else {
                showToast(errorInfo2.message);
            }
        }
    }

    /**
     * Shown after a cancel request succeeds.
     */
    static void showCancelApplyTip() {
        ConfNotifier.getInstance().commonNotify(R.string.dt_conf_cancel_apply_speak_tip);
    }
}

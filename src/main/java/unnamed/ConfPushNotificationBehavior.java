/*
 * Shows server-pushed notification dialogs during a conference. setSession registers a
 * system-message listener on the session's message service, and terminate removes it. For a type 3
 * message, the listener reads JSON content with an optional show time, a ui block with title, text
 * and buttons, and an optional flag that keeps the conference page held. It then builds a
 * non-cancelable dialog and shows it now or posts it for later. A push_notification marker in the
 * session's local extension limits this to one attempt per session.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.MessageService;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.dialog.ConfPushNotificationDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfPushNotificationBehavior extends ConfBehavior {
    IConfSession session;
    /**
     * Kept so terminate removes the same instance. Stays null when the session has no message
     * service.
     */
    private SystemMessageListener messageListener;

    @Override
    public final void setSession(IConfSession a) {
        super.setSession(a);
        this.session = a;
        MessageService messageService = this.session.getAPI(MessageService.class);
        if (messageService != null) {
            this.messageListener = new SystemMessageListener();
            messageService.addMessageListener(this.messageListener);
        }
    }

    @Override
    public final void terminate() {
        super.terminate();
        // The service is looked up again here instead of being cached.
        if ((this.session != null) && (this.session.getAPI(MessageService.class) != null)) {
            this.session.getAPI(MessageService.class).removeMessageListener(this.messageListener);
        }
    }

    final class SystemMessageListener implements MessageService.MessageListener {
        @Override
        public final void onSystemMessage(SystemMessage message) {
            if ((message != null) && (message.type == 3)) {
                ConfLogger.log("ConfPushNotificationBehavior", "TYPE_PUSH_NOTIFICATION");
                Activity topActivity = ActivityNavigator.getTopActivity();
                // Returning here leaves the marker unset, so a later message can still show a
                // dialog.
                if (topActivity == null) {
                    ConfLogger.log("ConfPushNotificationBehavior", "TYPE_PUSH_NOTIFICATION topActivity null!");
                    return;
                }

                LocalExtension localExtension = ConfPushNotificationBehavior.this.session.getLocalExtension();
                // The marker is set after the first attempt whether or not a dialog appeared, so
                // each session gets at most one notification dialog.
                if (localExtension.getExtension("push_notification") == null) {
                    IConfSession confSession = ConfPushNotificationBehavior.this.session;
                    String content = message.content;
                    ConfLogger.log("ConfPushNotificationDialog", "show message=".concat(String.valueOf(content)));
                    // Blank content or an unsafe activity skips the dialog but still sets the
                    // marker below.
                    if (ActivityUtils.isActivitySafe(topActivity) && !StringUtils.isEmpty(content)) {
                        DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(topActivity);
                        boolean holdOnAfterConfClosed = false;
                        builder.setCancelable(false);
                        ConfTaskGroup.Token pageHold = null;
                        try {
                            JSONObject object = new JSONObject(content);
                            // Missing timing defaults to 0, which makes the delay negative so the
                            // dialog shows at once.
                            long timing = object.has("timing") ? object.getLong("timing") : 0L;
                            // A missing ui object or buttons array throws JSONException, and no
                            // dialog is shown.
                            JSONObject ui = object.getJSONObject("ui");
                            boolean optEnabled = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf",
                                    "opt_push_notification_dialog_android", false);
                            // holdOnAfterConfClosed is only honored when the remote optimization
                            // switch is on.
                            if (optEnabled && object.has("holdOnAfterConfClosed")) {
                                holdOnAfterConfClosed = object.getBoolean("holdOnAfterConfClosed");
                            }
                            String title;
                            if (ui.has("title")) {
                                title = ui.getString("title");
                            } else {
                                title = null;
                            }
                            if (!StringUtils.isEmpty(title)) {
                                builder.setTitle(title);
                            }
                            String text;
                            if (ui.has("content")) {
                                text = ui.getString("content");
                            } else {
                                text = null;
                            }
                            if (!StringUtils.isEmpty(text)) {
                                builder.setMessage(text);
                            }
                            ConfTaskGroup pageHolder;
                            if (holdOnAfterConfClosed) {
                                pageHolder = ConfTaskGroup.getInstance(confSession);
                            } else {
                                pageHolder = null;
                            }
                            if (pageHolder != null) {
                                // The token goes to the buttons. This method only releases it
                                // itself on a JSON failure.
                                pageHold = pageHolder.acquire("hold_conf_page");
                            } else {
                                pageHold = null;
                            }
                            JSONArray buttons = ui.getJSONArray("buttons");
                            AlertDialog dialog = null;
                            // With the switch on, buttons are parsed into a list, the dialog is
                            // created now, and its buttons are colored when it shows. Otherwise
                            // the builder adds the buttons straight from JSON and shows the dialog
                            // itself.
                            if (optEnabled) {
                                List buttonList = ConfPushNotificationDialog.parseButtons(buttons);
                                ConfPushNotificationDialog.addButtons(topActivity, pageHold, builder, buttonList);
                                dialog = builder.create();
                                dialog.setOnShowListener(new ConfPushNotificationDialog.ButtonColorOnShowListener(dialog, buttonList));
                            } else {
                                ConfPushNotificationDialog.addJsonButtons(topActivity, pageHold, builder, buttons);
                            }
                            // "timing" is the elapsed-realtime moment at which the dialog should appear
                            long delay = timing - SystemClock.elapsedRealtime();
                            // For example, timing 5000 with an elapsed realtime of 3000 posts the
                            // show 2000 ms later, while timing 0 or any past moment shows it
                            // immediately.
                            if (delay <= 0L) {
                                if (dialog != null) {
                                    dialog.show();
                                } else {
                                    builder.show();
                                }
                            } else {
                                HandlerProvider.getHandler().postDelayed(dialog != null ? dialog::show : new ConfPushNotificationDialog.ShowDialogTask(builder), delay);
                            }
                        } catch (JSONException e) {
                            // Releasing here keeps a failed parse from leaving the conference page
                            // held.
                            if (pageHold != null) {
                                pageHold.release();
                            }
                            DDLog.e("ConfPushNotificationDialog", "show JSONException: " + e.getMessage());
                        }
                    } else {
                        ConfLogger.log("ConfPushNotificationDialog", "show activity not safe or message is blank");
                    }
                    localExtension.putExtension("push_notification", new Object());
                }
            }
        }
    }
}

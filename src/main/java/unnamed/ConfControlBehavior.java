/*
 * Listens on a session's message service for conference control requests (system messages of type
 * 1000). For each request it shows a dialog with the message text over the top activity, and the
 * agree and reject buttons receive both the message and the session. setSession registers the
 * listener and terminate removes it, so both must be called with the same session.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.MessageService;
import com.alibaba.android.mozisdk.utils.DDLog;

public final class ConfControlBehavior extends ConfBehavior {

    /**
     * A second reference to the session, set in setSession; the request listener reads this field.
     */
    IConfSession session13;

    final class ControlRequestListener implements MessageService.MessageListener {
        @Override
        public void onSystemMessage(ConfSystemMessage systemMessage) {
            if (systemMessage != null && systemMessage.type == TYPE_CONF_CONTROL_REQUEST) {

                DDLog.d(TAG, "TYPE_CONF_CONTROL_REQUEST");
                //系统通知 需在页面正常显示时候才触发弹窗
                Activity topActivity = ActivityNavigator.getTopActivity();
                // Without a foreground activity, the request is logged and dropped. It is not
                // queued.
                if (topActivity == null) {
                    DDLog.b(TAG, "TYPE_CONF_CONTROL_REQUEST topActivity null!");
                    return;
                }

                if (TYPE_CONF_CONTROL_REQUEST == systemMessage.type) {
                    IConfSession confSession = ConfControlBehavior.this.session13;
                    // The dialog also requires non-empty content, a session and a live activity;
                    // otherwise it is only logged.
                    if (systemMessage != null && !TextUtils.isEmpty(systemMessage.content) && confSession != null
                            && ActivityUtils.isActivityAlive(topActivity)) {
                        DialogBuilders.createBuilder(topActivity).setMessage(systemMessage.content)
                                .setPositiveButton(ResourceIds.StringIds.conf_txt_control_agree, new ConfControlAgreeListener(systemMessage, confSession))
                                .setNegativeButton(ResourceIds.StringIds.conf_txt_control_reject, new ConfControlRejectListener(systemMessage, confSession))
                                .setCancelable(true).setOnCancelListener(new ConfControlCancelListener()).show();
                    } else {
                        DDLog.b("ConfControlEnsureDialog", "not show!");
                    }
                }
            }
        }
    }


    private ControlRequestListener requestListener;

    @Override
    public final void setSession(IConfSession session) {
        super.setSession(session);

        this.session13 = session;
        // The session is used without a null check here, so setSession needs a non-null session.
        MessageService messageService = this.session13.getAPI(MessageService.class);
        if (null != messageService) {
            this.requestListener = new ControlRequestListener();
            messageService.addMessageListener(requestListener);
        }
    }

    @Override
    public final void terminate() {

        super.terminate();

        // If no session was ever set, terminate only sets the flag and removes nothing.
        if(null != session13) {
            MessageService messageService = this.session13.getAPI(MessageService.class);
            if (null != messageService) {
                messageService.removeMessageListener(requestListener);
            }
        }
    }

    private final static String TAG = "ConfControlBehavior";
    private final static int TYPE_CONF_CONTROL_REQUEST = 1000;
}

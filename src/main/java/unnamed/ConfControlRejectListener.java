/*
 * Sends a member's answer to a control request to the server. The reject button's click calls
 * reply with false, and the agree listener calls the same reply with true. The outcome is only
 * logged, both on success and on failure.
 */
package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.MessageService.MessageListener.ConfSystemMessage;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/** The member rejected a control request: the server is told. */
final class ConfControlRejectListener implements DialogInterface.OnClickListener {
    private final ConfSystemMessage message;
    private final IConfSession session;

    ConfControlRejectListener(ConfSystemMessage message, IConfSession session) {
        this.message = message;
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        reply(session, message, false);
    }

    /** Answers the request the message's extra names. */
    static void reply(IConfSession session, ConfSystemMessage message, final boolean agree) {
        // Without an RPC service, the answer is dropped and nothing is logged.
        if (session.getConfRpcService() == null) {
            return;
        }
        // The message's extra is sent with the conference id as the request it answers. Agree is
        // final so the callback can log it.
        session.getConfRpcService().replyControlRequest(session.getConfId(), message.extra, agree, new RequestCallback() {
            @Override
            public void onLoadSuccess(Object data) {
                DDLog.d("ConfControlBehavior", "control request answered, agree=" + agree);
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
                DDLog.w("ConfControlBehavior", "control request answer failed: " + ErrorInfo2.of(code, reason));
            }
        });
    }
}

/*
 * Answers a control request with agreement when the dialog's agree button is clicked, using the
 * same static reply path as the reject button.
 */
package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.MessageService.MessageListener.ConfSystemMessage;

/** The member agreed to a control request: the server is told. */
final class ConfControlAgreeListener implements DialogInterface.OnClickListener {
    private final ConfSystemMessage message;
    private final IConfSession session;

    ConfControlAgreeListener(ConfSystemMessage message, IConfSession session) {
        this.message = message;
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so this listener belongs on the agree button only.
        ConfControlRejectListener.reply(session, message, true);
    }
}

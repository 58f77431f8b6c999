package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.mozisdk.conf.IConfSession;

/** "I know" on the dialog of a meeting whose connection was lost for good: the user leaves it. */
public final class ConfDisconnectedDialog$1 implements DialogInterface.OnClickListener {

    private final IConfSession session;

    public ConfDisconnectedDialog$1(IConfSession session) {
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (session.getState() != IConfSession.ConfState.Ended) {
            session.leave();
        }
    }
}

package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.mozisdk.conf.IConfSession;

/** "I know" on the dialog of a meeting whose connection was lost for good: the user leaves it. */
public final class LeaveDisconnectedConfOnClick implements DialogInterface.OnClickListener {

    private final IConfSession session;

    public LeaveDisconnectedConfOnClick(IConfSession session) {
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

/*
 * Builds and shows the host's exit dialog for a session. The positive button terminates the
 * meeting and the negative button only cancels. A neutral button to leave is added only when the
 * session counts more than one member.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The host's exit choices: end the meeting for everyone, or leave it while others stay (offered
 * only when someone else is in the meeting).
 */
public final class CloseConfDialog {

    private CloseConfDialog() {
    }

    public static void show(Context context, FragmentManager fragmentManager, final IConfSession session) {
        // Nothing is shown for a null session, or when ActivityUtils reports the context as no
        // longer active.
        if (session == null || !ActivityUtils.isContextActive(context)) {
            return;
        }
        DDAppCompatAlertDialog.Builder builder = DialogBuilders.createBuilder(context)
                .setPositiveButton(ResourceIds3.StringIds.dt_conf_close_conf, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        session.terminate();
                    }
                })
                .setNegativeButton(ResourceIds3.StringIds.dt_common_cancel, null);
        // A count of 1 or less offers only ending the meeting or cancelling. A count of 2 or more
        // also offers leaving.
        if (ConfMemberChecks.getMemberCount(session) > 1) {
            builder.setNeutralButton(ResourceIds3.StringIds.dt_conf_leave_conf, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    session.leave();
                }
            });
        }
        builder.show();
    }
}

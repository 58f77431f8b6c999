package unnamed;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The notice shown after a meeting ended for a reason of its own (not a normal leave or end).
 */
public final class ConfEndNotice {
    private ConfEndNotice() {
    }

    public static boolean shouldShow(IConfSession session) {
        return session != null && session.getEndedCode() != 0 && !ConfEndChecker.isNormalEnd(session);
    }

    /**
     * "I know" on the end notice closes it.
     */
    public static final class DismissOnClick implements DialogInterface.OnClickListener {
        private final DDAppCompatAlertDialog.Builder builder;

        public DismissOnClick(DDAppCompatAlertDialog.Builder builder) {
            this.builder = builder;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            builder.dismissDialog();
        }
    }
}

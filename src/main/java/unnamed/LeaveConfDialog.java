/*
 * Shows a confirmation before the member leaves the meeting. The message and both button texts
 * come from the session's UI template, so they follow that template's wording.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.template.UiTemplate;

/**
 * Asks a member to confirm leaving the meeting; the session is left only on the positive button.
 */
public final class LeaveConfDialog {

    private LeaveConfDialog() {
    }

    public static void show(Context context, FragmentManager fragmentManager, final IConfSession session) {
        // A null session or an inactive context ends the call without showing a dialog.
        if (session == null || !ActivityUtils.isContextActive(context)) {
            return;
        }
        // The template is looked up once, so the message and both buttons come from the same
        // wording set.
        UiTemplate template = UiTemplate.of(session);
        DialogBuilders.createBuilder(context)
                .setMessage(template.getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM))
                .setPositiveButton(template.getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM_POSITIVE_BTN), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is left only when the positive button is clicked, not when
                        // the dialog is shown. The negative button has no listener of its own.
                        session.leave();
                    }
                })
                .setNegativeButton(template.getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM_NEGATIVE_BTN), null)
                .show();
    }
}

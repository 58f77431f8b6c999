/*
 * Shows a dialog that lets the user choose which of a merged event's underlying events to open:
 * Ding, mail or system. A row appears for a source only when the MergeEvent holds it, and its dot
 * takes that event's color. Tapping a row reports null to the optional callback, dismisses the
 * dialog and opens that event's detail. Nothing is shown for a null or dead activity or a null
 * mergeEvent.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.alibaba.android.calendar.data.callback.SingleCallback;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dingtalk.cmailbase.calendar.MailCalendarInterface;

public final class MergeSelectDialog {
    public static void showMergeSelectDialog(final Activity activity, final MergeEvent mergeEvent, final SingleCallback<Void> callback) {
        // Showing a dialog on an activity that is no longer alive would fail, so the method
        // returns silently instead.
        if (activity == null || !ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        if (mergeEvent == null) {
            return;
        }

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setTitle(ResourceUtils.getString(R.string.dt_calendar_merge_select_dialog_title));
        builder.setNegativeButton(ResourceUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is created before its view is set, because each row's listener captures it in
        // order to dismiss it.
        final AlertDialog dialog = builder.create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.calendar_layout_merge_select, null);
        dialog.setView(dialogView);

        RelativeLayout rlDing = (RelativeLayout) dialogView.findViewById(R.id.rl_ding);
        View vIconDing = dialogView.findViewById(R.id.v_icon_ding);
        RelativeLayout rlMail = (RelativeLayout) dialogView.findViewById(R.id.rl_mail);
        View vIconMail = dialogView.findViewById(R.id.v_icon_mail);
        RelativeLayout rlSystem = (RelativeLayout) dialogView.findViewById(R.id.rl_system);
        View vIconSystem = dialogView.findViewById(R.id.v_icon_system);

        // Visibility is set in both branches. If all three sources are null, the dialog shows only
        // its title and the cancel button.
        if (mergeEvent.dingEvent != null) {
            rlDing.setVisibility(View.VISIBLE);
            ViewCompat.setBackground(vIconDing, DotDrawables.create(mergeEvent.dingEvent.getColor()
                    , ResourceUtils.getDimension(R.dimen.calendar_merge_select_dialog_item_icon)));
            rlDing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismissal and navigation and gets null, since its
                    // type is SingleCallback<Void>.
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    dialog.dismiss();
                    mergeEvent.dingEvent.getShowObject();
                    mergeEvent.dingEvent.getShowObject().navToDetail(activity);
                }
            });
        } else {
            rlDing.setVisibility(View.GONE);
        }

        if (mergeEvent.mailEvent != null) {
            rlMail.setVisibility(View.VISIBLE);
            ViewCompat.setBackground(vIconMail, DotDrawables.create(mergeEvent.mailEvent.getColor()
                    , ResourceUtils.getDimension(R.dimen.calendar_merge_select_dialog_item_icon)));
            rlMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    dialog.dismiss();
                    // The mail row opens its detail through MailCalendarInterface, using the mail
                    // event's instance object.
                    MailCalendarInterface mailCalendarInterface = MailCalendarInterface.getInstance();
                    mailCalendarInterface.navToEventDetail(activity, mergeEvent.mailEvent.getMailEventInstance());
                }
            });
        } else {
            rlMail.setVisibility(View.GONE);
        }

        // Same pattern as the Ding and mail rows, but navigation goes through MailLoginRouter.
        if (mergeEvent.systemEvent != null) {
            rlSystem.setVisibility(View.VISIBLE);
            ViewCompat.setBackground(vIconSystem, DotDrawables.create(mergeEvent.systemEvent.getColor()
                    , ResourceUtils.getDimension(R.dimen.calendar_merge_select_dialog_item_icon)));
            rlSystem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    dialog.dismiss();
                    // A system event opens through MailLoginRouter with its instance.
                    MailLoginRouter.open(activity, mergeEvent.systemEvent.instance);
                }
            });
        } else {
            rlSystem.setVisibility(View.GONE);
        }

        // The dialog is shown only after every row's visibility and listener are set.
        dialog.show();
    }
}

/*
 * Shows an anchored tooltip popup for leaving a conference, and its buttons depend on whether the
 * local member is host. The constructor sets transparent colors, placement 5, a fixed 184dp width
 * and an 8dp vertical offset. createView inflates the layout, and initViews2 wires its buttons to
 * the shared session. A host gets a terminate button and, when other members remain, a leave
 * button that asks for confirmation. A non-host gets only a restyled leave button that leaves at
 * once. Every button ends by dismissing the popup.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.template.UiTemplate;
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup;

public final class LeaveConfPopup extends TeleToolTipPopup {
    /**
     * The session gives self and host status and the member count, and receives the terminate and
     * leave calls.
     */
    final IConfSession session;

    public LeaveConfPopup(Context context, View anchor, IConfSession session) {
        super(context);
        this.session = session;
        setLayoutColor(0);
        setShadowColor(0);
        this.anchorView = anchor;
        setPlacement(5);
        anchor.getLocationOnScreen(new int[2]);
        int width = ActivityUtils.dp2px(context, 184.0f);
        int yOffset = ActivityUtils.dp2px(context, 8.0f);
        // Auto width is disabled so the popup uses the fixed popupWidth assigned next.
        disableAutoWidth();
        popupWidth = width;
        offsetY = yOffset;
        enableOutsideTouch();
    }

    @Override
    public final View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_leave_conf_pad, null);
    }

    @Override
    public final void initViews2(View rootView, final TeleToolTipPopup popup) {
        ConfMember confMember = session.getSelf();
        boolean isHost = false;
        // A null self member counts as non-host.
        if (confMember != null && session.getSelf().isHost()) {
            isHost = true;
        }
        TextView disBandConf = (TextView) rootView.findViewById(R.id.tv_finish_conf);
        TextView leave = (TextView) rootView.findViewById(R.id.tv_leave_conf);
        if (isHost) {
            disBandConf.setVisibility(View.VISIBLE);
            // A host alone gets only the terminate option: a count of 1 hides leave, while a count
            // of 3 shows both buttons.
            if (ConfMemberChecks.getMemberCount(session) <= 1) {
                leave.setVisibility(View.GONE);
            } else {
                leave.setVisibility(View.VISIBLE);
            }
        } else {
            disBandConf.setVisibility(View.GONE);
            // Leave is the non-host's only action besides cancel, so it takes the finish-button
            // background and white text.
            leave.setBackgroundResource(R.drawable.conf_bg_finish_conf_btn);
            leave.setTextColor(context.getResources().getColor(R.color.ui_common_white1_color));
        }
        // Terminates the session, records two tracking events, then closes the popup.
        disBandConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                session.terminate();
                EventTracker2.trackEvent("terminate");
                EventTracker2.trackEvent("endConfirmed");
                dismiss();
            }
        });
        // The anonymous listener can only capture effectively final locals, and isHost is
        // reassigned above, so it is copied here.
        final boolean finalIsHost = isHost;
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (finalIsHost) {
                    // The confirm dialog is built only while the activity is alive. The popup is
                    // dismissed below in either case, so with a dead activity the tap just closes
                    // it without leaving.
                    if (ActivityUtils.isActivityAlive(context)) {
                        final DDAppCompatAlertDialog.Builder builder = DialogBuilders.createBuilder(context);
                        builder.setMessage(UiTemplate.of(session).getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM))
                                .setPositiveButton(UiTemplate.of(session).getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM_POSITIVE_BTN), new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                        // Leaving happens only on the positive button. The
                                        // negative button passes no listener and just closes the
                                        // dialog.
                                        session.leave();
                                        builder.dismiss();
                                    }
                                })
                                .setNegativeButton(UiTemplate.of(session).getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM_NEGATIVE_BTN), null)
                                .show();
                        // Both events are recorded as soon as the dialog is shown, before the user
                        // picks a button.
                        EventTracker2.trackEvent("leave");
                        EventTracker2.trackEvent("leaveConfirmed");
                    }
                } else {
                    // Non-hosts leave immediately, with no confirmation.
                    session.leave();
                    EventTracker2.trackEvent("leave");
                }
                // The popup closes right after the dialog is shown, so the dialog is left as the
                // only prompt.
                dismiss();

            }
        });
        View cancel = rootView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }
}

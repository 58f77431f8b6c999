/*
 * Builds a white vertical list with one row per member in the Linked state and an end-link row
 * last. Tapping the end row sends message 6 carrying the client's own member to the dialog
 * listener. The rows are built once, in `onCreate`, from the client's members at that moment.
 */
package com.alibaba.android.dingtalk.live.ui.linkmic.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.mcslive.LiveMember;

import unnamed.R;

/** The members on the mic of the live the viewer linked into, and the button that ends the link. */
public class LinkMicCallListDialogV2 extends LinkMicDialog {
    /**
     * Must be set before the dialog is first created; without it, only the end row is shown.
     */
    public ILinkMicClientInterface client;

    public LinkMicCallListDialogV2(Activity activity, boolean fullScreen) {
        super(activity, getThemeResId(fullScreen));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (client != null) {
            for (LiveMember member : client.getMembers()) {
                // Members in any state other than Linked get no row.
                if (member.getAttendState() == LiveMember.AttendState.Linked) {
                    String nick = member.getAgent() == null ? null : member.getAgent().userNick;
                    // Shows the uid when the member has no agent or no nick. Every member row
                    // shares the same view id.
                    row(list, nick == null ? member.getUid() : nick).setId(R.id.live_link_member_row);
                }
            }
        }
        TextView end = row(list, getContext().getString(R.string.dt_live_stop_link_mic));
        end.setId(R.id.live_link_end);
        end.setTextColor(getContext().getResources().getColor(R.color.live_confirm_red_color));
        end.setOnClickListener(v -> {
            if (dialogListener != null) {
                // The message's obj is null when no client is set.
                dialogListener.onLinkMicClick(Message.obtain(null, 6, client == null ? null : client.getSelf()));
            }
        });
        setContentView(list);
    }

    private TextView row(LinearLayout list, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        // Converts 14 dp to pixels; at density 3.0 this is 42 px on each side.
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}

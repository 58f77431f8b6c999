/*
 * Lists the link-mic client's members, other than the viewer's own, under an online-count header.
 * Tapping a row sends message 6 with that member to the dialog listener. The rows are rebuilt from
 * the client on every `onStart`, so each showing reflects the current members. Starting a link
 * dismisses the dialog.
 */
package com.alibaba.android.dingtalk.live.ui.linkmic.dialog;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.mcslive.LiveMember;

import unnamed.R;

/**
 * The anchor's link-mic members of a multi-member live, from the link-mic client: each linked
 * member's row ends that member's link (message 6 with the member).
 */
public class LinkMicManageListDialogV2 extends LinkMicDialog {

    public ILinkMicClientInterface linkMicClient;
    public String cid;
    public String liveUuid;
    private final LinearLayout rows;
    private final TextView countView;

    public LinkMicManageListDialogV2(Activity activity, boolean isLandscape) {
        super(activity, getThemeResId(isLandscape));
        // A tap outside closes this dialog; the base `onStart` applies this.
        cancelOutside = true;
        rows = new LinearLayout(activity);
        // Child 0 is the count header; `onStart` keeps it and rebuilds everything after it.
        rows.setOrientation(LinearLayout.VERTICAL);
        countView = new TextView(activity);
        rows.addView(countView);
        setContentView(rows);
    }

    public void updateOnlineCount(long count) {
        // Updates only the header and leaves the member rows as they are.
        countView.setText(getContext().getString(R.string.dt_live_online_count, count));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removes the previous rows but keeps the header at index 0.
        while (rows.getChildCount() > 1) {
            rows.removeViewAt(1);
        }
        if (linkMicClient == null) {
            return;
        }
        for (final LiveMember member : linkMicClient.getMembers()) {
            // The viewer's own member gets no row, so it cannot be picked.
            if (member.isSelf()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(member.getAgent().userNick);
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null) {
                        // The member itself is the message's obj, for the listener to act on.
                        dialogListener.onLinkMicClick(Message.obtain(null, 6, member));
                    }
                }
            });
            rows.addView(row);
        }
    }

    /** A link starts: the list is drawn again when it next shows. */
    public void onStartLink() {
        // Closing the dialog means the next `show` runs `onStart` again, which rebuilds the list.
        dismiss();
    }
}

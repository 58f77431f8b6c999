/*
 * Builds the small-window member tile in code: a dark frame with the member's name centred and a
 * close mark in the top end corner. setMember fills the name from the agent's nick, or the uid
 * when there is none. setOnCloseClickListener wires the close mark, and the client and orientation
 * setters only store their values.
 */
package com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.mcslive.LiveMember;

/** The small window of a picture-in-picture link: the member's name and a close button. */
public class SmallMemberView extends FrameLayout {
    private final TextView nameView;
    private final TextView closeView;
    private ILinkMicClientInterface client;
    private boolean landscape;

    public SmallMemberView(Context context) {
        super(context);
        setBackgroundColor(0xFF2B2F36);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        // -2 is LayoutParams.WRAP_CONTENT, so both labels size to their text.
        addView(nameView, new LayoutParams(-2, -2, Gravity.CENTER));
        closeView = new TextView(context);
        closeView.setText("\u00d7");
        closeView.setTextColor(Color.WHITE);
        addView(closeView, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public void setClient(ILinkMicClientInterface client) {
        this.client = client;
    }

    public void setIsLandScape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setMember(LiveMember member) {
        String nick = member.getAgent() == null ? null : member.getAgent().userNick;
        nameView.setText(nick == null ? member.getUid() : nick);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }
}

package com.alibaba.android.teleconf.mozi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The mic icon of the conference panels: the slash shows while the session's mic is closed.
 * While its tab is paused it does not follow the mic.
 */
public class MicIconFontView extends SlashIconFontView {

    private IConfSession session;
    private boolean paused;

    public MicIconFontView(Context context) {
        super(context);
    }

    public MicIconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MicIconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindSession(IConfSession session) {
        this.session = session;
        refreshIcon();
    }

    /** Shows the session's current mic state. */
    public void refreshIcon() {
        IConfSession s = session;
        if (s == null || paused) {
            return;
        }
        if (s.isMicOpen()) {
            showMicOn();
        } else {
            showMicOff();
        }
    }

    /** Removes the icon, for a session that has ended. */
    public void clearIcon() {
        hideSlash();
        setText("");
        session = null;
    }

    public void showMicOn() {
        setSelected(false);
        hideSlash();
    }

    public void showMicOff() {
        setSelected(true);
        showSlash();
    }

    public void onMicOpened() {
        setSelected(false);
        hideSlash();
    }

    public void onMicClosed() {
        showSlash();
    }

    public void onTabPause() {
        paused = true;
    }

    public void onTabResume() {
        paused = false;
        refreshIcon();
    }
}

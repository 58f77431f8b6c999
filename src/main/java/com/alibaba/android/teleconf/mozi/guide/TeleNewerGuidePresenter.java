package com.alibaba.android.teleconf.mozi.guide;

import android.view.View;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * A first-use tip of the meeting screen, tied to a session and shown at an anchor view (a toolbar
 * tab, the title bar). The tab that owns the anchor drives it through these steps.
 */
public interface TeleNewerGuidePresenter {

    void create(IConfSession confSession, View anchorView);

    void destroy();

    void show();

    /** Hides the tip; markExpose counts it as seen by the user. */
    void dismiss(boolean markExpose);
}

/*
 * The view exposes its activity and root view and redraws on request: full screen, display mode,
 * screen-share focus and tips, and the conference extension. The presenter gets the session
 * through init and is released by destroy.
 */
package com.alibaba.android.teleconf.mozi.presenter;

import android.app.Activity;

import com.alibaba.android.moziapp.extra.DisplayModeManager;
import com.alibaba.android.mozisdk.conf.IConfSession;

/** The running page of a meeting and its presenter. */
public interface TeleConfRunningContract {

    interface View {
        Activity getActivity();

        android.view.View getFragmentView();

        void toggleFullScreen();

        void updateDisplayMode();

        void refreshScreenShareFocus();

        void refreshLocalScreenSharingTips();

        void updateConfExtension(IConfSession session);
    }

    interface Presenter {
        void init(IConfSession session);

        void checkPhoneVolume();

        void checkConfRecording();

        void showGuideIfNeed(DisplayModeManager.DisplayMode displayMode);

        void destroy();
    }
}

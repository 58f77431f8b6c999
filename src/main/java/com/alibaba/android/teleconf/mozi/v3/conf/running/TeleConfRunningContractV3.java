package com.alibaba.android.teleconf.mozi.v3.conf.running;

import android.app.Activity;

import com.alibaba.android.mozisdk.conf.IConfSession;

/** The running page of a video meeting and its presenter. */
public interface TeleConfRunningContractV3 {

    /** The page also takes its content's full-screen toggles (IFullScreenConsumer). */
    interface View extends IFullScreenConsumer {
        Activity getActivity();

        android.view.View getFragmentView();

        /** Whether the page is still there to be updated. */
        boolean isActive();

        void refreshScreenShareFocus();

        void refreshSelfJoinedState(boolean selfJoined);

        void showEndPage();

        void toggleSubtitle(boolean show);

        void updateConfExtension(IConfSession session);
    }

    interface Presenter {
        /**
         * endPageDirectly: the activity shows the end page itself; largeScreenUnified: the large
         * screen shows the shared screen; fixLifecycle: listeners are released by the page.
         */
        void init(IConfSession session, boolean endPageDirectly, boolean largeScreenUnified, boolean fixLifecycle);

        void checkPhoneVolume();

        void destroy();
    }
}

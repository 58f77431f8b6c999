package com.alibaba.android.teleconf.mozi.v3.incoming;

/** States of an incoming call's page, as the session's holder notes them (see ConfSessionHolder.updateState). */
public final class TeleIncomingViewState {

    public interface ViewStateListener {
        void onIncomingStateChange(int state);
    }

    private TeleIncomingViewState() {
    }
}

package com.alibaba.android.teleconf.sdk.observers;

/**
 * Observer types of the previous engine's conference requests, handed to the event butler so the
 * answer arrives on the main thread while the page lives.
 */
public final class ConfObserverCenter {

    private ConfObserverCenter() {
    }

    /** Answer of a control request (invite, kick ...). */
    public interface OperConfObserver {
        void onOperConfSuccess(String conferenceId, int control);

        void onOperConfFail(String code, String reason);
    }
}

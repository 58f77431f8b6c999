package com.alibaba.android.dingtalk.livebase.slot;

import android.content.Context;
import android.view.View;

/** An action button a plugin adds to the live page's control bar. */
public interface ILivePlayingActionPlugin {
    /** Told when the plugin's action is done. */
    interface OnDoneListener {
        void onDone();
    }

    /** What the page hands a plugin; a plugin may look for its own subclass of this. */
    class ActionModel {
        /** The live page (an Activity). */
        public Context context;
        public OnDoneListener doneListener;
    }

    void setActionModel(ActionModel actionModel);

    View getActionView();

    /** The screen was touched outside the plugin's view. */
    void onScreenTouch();
}

package com.alibaba.android.dingtalk.live.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;

import unnamed.LivePlayParams;

/** The player of a live session, shown in a host's container. */
public interface ILivePlayer {

    /** The player's view, playing the live of params; it is detached from any earlier parent. */
    View createView(Activity activity, ViewGroup rootView, LivePlayParams params);

    /** Plays the live of playObject in the view made before; logStr tells who asked. */
    void refreshView(LivePlayObject playObject, String logStr);
}

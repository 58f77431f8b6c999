/*
 * Declares the engine that loads one minutes record at a time, by minutes id and task id, with a
 * tag that is also passed when unloading. getInstance always returns the one
 * FlashMinutesEngineImpl.INSTANCE. The current record is read through getFlashMinutes, and
 * listeners hear each change of FlashMinutesState with its old and new value.
 */
package com.alibaba.dingtalk.flashminutes.engine;

import unnamed.FlashMinutesEngineImpl;

/** Loads one minutes at a time and tells listeners how loading goes. */
public interface FlashMinutesEngine {

    enum FlashMinutesState {
        Init,
        Loading,
        Loaded,
        Deleted,
        Violation
    }

    interface OnEngineStateChangeListener {
        void onEngineStateChanged(FlashMinutesState oldState, FlashMinutesState newState);
    }

    static FlashMinutesEngine getInstance() {
        return FlashMinutesEngineImpl.INSTANCE;
    }

    void loadFlashMinutes(String minutesId, String taskId, String from, Object loadTag);

    void unloadFlashMinutes(String minutesId, Object loadTag);

    IFlashMinutes getFlashMinutes();

    void addOnStateListener(OnEngineStateChangeListener listener);

    void removeOnStateListener(OnEngineStateChangeListener listener);
}

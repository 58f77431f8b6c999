package com.alibaba.dingtalk.startup.lifecycle;

/**
 * Told about the stages of a process launch: the start of the launch phases, their end, the
 * first idle main looper after them, and the first showing of the home screen.
 */
public interface LaunchStatusListener {

    void onLaunchBegin();

    void onLaunchFinish();

    void onIdle();

    void onHomeShow();
}

package com.alibaba.android.mozisdk.conf.advancedcontrol;

/**
 * Told when advanced control turns on or off, with the controlled stream.
 */
public interface IAdvancedControlListener {
    void onAdvancedControlChanged(boolean isControl, String streamId);
}

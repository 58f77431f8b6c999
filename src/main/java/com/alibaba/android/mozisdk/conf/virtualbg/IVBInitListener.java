package com.alibaba.android.mozisdk.conf.virtualbg;

/**
 * Told when person segmentation for the virtual background is ready (or failed).
 */
public interface IVBInitListener {
    void onInitFinish(boolean success, String reason);
}

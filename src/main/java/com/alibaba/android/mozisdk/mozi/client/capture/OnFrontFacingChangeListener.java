package com.alibaba.android.mozisdk.mozi.client.capture;

/**
 * Told when the capturing camera switches between the front and the back one.
 */
public interface OnFrontFacingChangeListener {
    void onFrontFacingChange(boolean frontFacing);
}

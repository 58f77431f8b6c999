package com.alibaba.android.rimet.extension.dynamic;

/** Told when the config of an extension point (slot) changed. */
public interface OnExtensionChangedListener {
    void onConfigChanged(String slotId);
}

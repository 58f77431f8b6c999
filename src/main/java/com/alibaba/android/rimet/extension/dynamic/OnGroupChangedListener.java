package com.alibaba.android.rimet.extension.dynamic;

/** Told when an extension group was turned on or off. */
public interface OnGroupChangedListener {
    void onGroupStatusChanged(String groupId, boolean enabled);
}

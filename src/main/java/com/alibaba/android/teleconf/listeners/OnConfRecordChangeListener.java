package com.alibaba.android.teleconf.listeners;

import com.alibaba.android.teleconf.data.ConfRecordItem;

import java.util.List;

/** Told when call records arrive in or leave the call-record conversation. */
public interface OnConfRecordChangeListener {
    void onConfRecordAdded(List<ConfRecordItem> addedConfItemList);

    void onoConfRecordRemoved(List<ConfRecordItem> removedConfItemList);
}

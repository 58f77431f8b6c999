package com.alibaba.android.teleconf.operation;

import com.alibaba.android.teleconf.data.TeleConfRecordObject;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;

import java.util.List;

/** A call-record list's rows, as the record loader and updater reach them. */
public interface ITeleConfRecordDataStore {
    List<TeleConfRecordObject> getRecordList();

    void setRecordList(List<TeleConfRecordObject> records);

    void refreshRecordList();

    void loadBizInfo();

    boolean enableLoadMoreRecord();

    TelBizNumInfo getBizNumInfo();
}

/*
 * Lets the conference home page's view hand back its activity and take refreshed schedule and
 * history lists.
 */
package com.alibaba.android.teleplugin.home.video;

import android.app.Activity;

import com.alibaba.android.teleconf.data.ConfRecordItem;

import java.util.List;

import unnamed.AvScheduleInfo;

public interface IConfHomeView {
    Activity getActivity();

    boolean refreshScheduleList(List<AvScheduleInfo> checkTimeoutSchedules);

    boolean refreshHistoryList(List<ConfRecordItem> checkTimeoutRecords);
}

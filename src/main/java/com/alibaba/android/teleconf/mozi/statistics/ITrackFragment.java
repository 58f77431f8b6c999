package com.alibaba.android.teleconf.mozi.statistics;

import android.app.Activity;

import java.util.Map;

/**
 * A panel of the meeting page whose statistics are reported for the activity it sits in.
 */
public interface ITrackFragment {
    Activity getAttachedActivity();

    Map<String, String> getPageArgs();

    String getPageName();

    String getPageSpmCnt();
}

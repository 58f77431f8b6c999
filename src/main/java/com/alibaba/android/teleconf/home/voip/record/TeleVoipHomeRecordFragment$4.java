package com.alibaba.android.teleconf.home.voip.record;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.PreferenceHelper;
import unnamed.SpmTracker;

/**
 * The keep-alive banner's close button: hides the banner and adds the time to the close times
 * the page reads (the last three kept, comma-separated, newest last).
 */
final class TeleVoipHomeRecordFragment$4 implements View.OnClickListener {
    private final TeleVoipHomeRecordFragment fragment;

    TeleVoipHomeRecordFragment$4(TeleVoipHomeRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SpmTracker.getInstance().ctrlClicked("missed_call_keep_live_close");
        List<String> times = new ArrayList<>(Arrays.asList(TextUtils.split(PreferenceHelper.getString("conf_keep_live_banner_close_time", ""), ",")));
        times.add(String.valueOf(ActivityUtils.currentTimeMillis()));
        while (times.size() > 3) {
            times.remove(0);
        }
        PreferenceHelper.putString("conf_keep_live_banner_close_time", TextUtils.join(",", times));
        if (fragment.keepLiveTipsView != null) {
            fragment.keepLiveTipsView.setVisibility(View.GONE);
        }
    }
}

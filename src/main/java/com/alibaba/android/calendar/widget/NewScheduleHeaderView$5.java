package com.alibaba.android.calendar.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** The weather setting's guide was dealt with: the header's guide tip goes. */
public final class NewScheduleHeaderView$5 extends BroadcastReceiver {
    final NewScheduleHeaderView header;

    public NewScheduleHeaderView$5(NewScheduleHeaderView header) {
        this.header = header;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (header.weatherGuideView != null) {
            header.weatherGuideView.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the guide through the TipsManager's shared guideView, so a caller must set
 * manager.guideView before the task runs. With no guide view, or with the activity gone, run does
 * nothing and the guide is not marked as shown. Marking happens before show, so the guide is
 * counted as shown even if it never appears.
 */
package com.alibaba.android.calendar.manager;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.guide.GuidePosition;
import com.alibaba.android.dingtalkbase.widgets.guide.OnGuideClickListener;

import unnamed.ActivityUtils;
import unnamed.WeatherGuideInfo;

/** Shows the weather guide below the weather setting, once; either click hides it. */
public final class WeatherGuideTask implements Runnable {
    final TipsManager manager;
    final Activity activity;
    final View anchor;
    final WeatherGuideInfo info;

    public WeatherGuideTask(TipsManager manager, Activity activity, View anchor, WeatherGuideInfo info) {
        this.manager = manager;
        this.activity = activity;
        this.anchor = anchor;
        this.info = info;
    }

    @Override
    public void run() {
        if (manager.guideView == null || !ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        TipsManager.setWeatherGuideShown();
        manager.guideView.show(anchor, info, GuidePosition.DOWN, new OnGuideClickListener() {
            @Override
            public void onNextClick() {
                hide();
            }

            @Override
            public void onCancelClick() {
                hide();
            }
        });
    }

    void hide() {
        if (manager.guideView != null) {
            manager.guideView.setVisibility(View.GONE);
            // Clearing the shared field ends the guide for every holder of the manager, and a
            // second click finds null and does nothing.
            manager.guideView = null;
        }
    }
}

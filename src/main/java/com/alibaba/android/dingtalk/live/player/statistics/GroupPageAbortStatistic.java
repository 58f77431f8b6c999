package com.alibaba.android.dingtalk.live.player.statistics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import unnamed.AbortStatisticUtils;
import unnamed.GroupPageStatisticProvider;
import unnamed.LiveAbortStatistic;

/** Keeps a snapshot while a group page with a live bar is open, reported if it dies with the app. */
public class GroupPageAbortStatistic extends LiveAbortStatistic implements LifecycleEventObserver {

    static final String KEY = "live_group_page";

    final GroupPageStatisticProvider provider;

    GroupPageAbortStatistic(GroupPageStatisticProvider provider) {
        this.provider = provider;
    }

    /** Reports the group page left open by the last run of the app. */
    public static void install() {
        AbortStatisticUtils.reportLastAbort(KEY);
    }

    public static LifecycleObserver createObserver(GroupPageStatisticProvider provider) {
        return new GroupPageAbortStatistic(provider);
    }

    @Override
    protected String getBizKey() {
        return KEY;
    }

    @Override
    protected void appendExtras(Map<String, String> map) {
        map.put("page", "group");
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            create();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            destroy();
            source.getLifecycle().removeObserver(this);
        }
    }
}

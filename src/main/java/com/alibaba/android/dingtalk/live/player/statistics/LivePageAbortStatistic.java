package com.alibaba.android.dingtalk.live.player.statistics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import unnamed.AbortStatisticUtils;
import unnamed.LiveAbortStatistic;

/**
 * Keeps a snapshot while a live page ("anchor", "replay") is open, so that a page that died with
 * the process is reported as aborted at the next start.
 */
public class LivePageAbortStatistic extends LiveAbortStatistic implements LifecycleEventObserver {

    static final String[] PAGES = {"anchor", "replay"};

    private final String page;

    public LivePageAbortStatistic(String page) {
        this.page = page;
    }

    /** Reports the pages left open by the last run of the app. */
    public static void install() {
        for (String page : PAGES) {
            AbortStatisticUtils.reportLastAbort("live_page_" + page);
        }
    }

    @Override
    protected String getBizKey() {
        return "live_page_" + page;
    }

    @Override
    protected void appendExtras(Map<String, String> map) {
        map.put("page", page);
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

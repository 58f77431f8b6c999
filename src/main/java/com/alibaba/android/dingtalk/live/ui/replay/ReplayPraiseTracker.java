/*
 * Sends each praise count to TrackingHelper as a "Praise" event, with the count under the key
 * "count".
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.dingtalk.live.business.PraiseManager;

import unnamed.TrackingHelper;

/** Each thumb-up of the replay is tracked. */
final class ReplayPraiseTracker implements PraiseManager.OnPraiseListener {
    final ReplayActivity activity;

    ReplayPraiseTracker(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPraise(long count) {
        // The long goes as its decimal text, so a count of 12 is sent as "12".
        TrackingHelper.track("Praise", "count", String.valueOf(count));
    }
}

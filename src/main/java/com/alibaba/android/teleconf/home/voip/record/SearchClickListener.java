/*
 * Handles a tap on the call-record search button: it logs the tap, reports two click events (the
 * second tagged with the fragment's page code), then asks the host activity to open search.
 */
package com.alibaba.android.teleconf.home.voip.record;

import android.view.View;

import com.alibaba.android.teleconf.activities.TeleConfHomeBaseActivity;

import unnamed.SpmTracker;
import unnamed.EventTracker2;
import unnamed.Logger3;

final class SearchClickListener implements View.OnClickListener {
    final TeleVoipHomeRecordFragment fragment;

    SearchClickListener(TeleVoipHomeRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Logger3.logDebug("TeleVoipHomeRecordFragment", "Goto searching", new Object[0]);
        SpmTracker.getInstance().ctrlClicked("call_record_search_click");
        EventTracker2.trackClick(this.fragment.getPageSpmCnt(), "search", null);
        // The cast is guarded, so in any other host activity the tap is only logged and tracked.
        if (this.fragment.getActivity() instanceof TeleConfHomeBaseActivity) {
            ((TeleConfHomeBaseActivity) this.fragment.getActivity()).openSearch();
        }
    }
}

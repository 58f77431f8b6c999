/*
 * Handles a tap on the keep-alive tips banner: it records a click event, opens the keep-alive
 * guide page in the fragment's context, then taps the banner's close button in code.
 */
package com.alibaba.android.teleconf.home.voip.record;

import android.view.View;

import com.alibaba.dingtalk.telebase.TelConfInterface;

import unnamed.SpmTracker;
import unnamed.ConfCallLauncher;

final class KeepLiveTipsClickListener implements View.OnClickListener {
    final TeleVoipHomeRecordFragment fragment;
    final View closeButton;

    KeepLiveTipsClickListener(TeleVoipHomeRecordFragment fragment, View closeButton) {
        this.fragment = fragment;
        this.closeButton = closeButton;
    }

    @Override
    public final void onClick(View view) {
        SpmTracker.getInstance().ctrlClicked("missed_call_keep_live_click");
        ConfCallLauncher.launch(this.fragment.getContext(), TelConfInterface.getInstance().getKeepLiveGuideUrl(), null);
        // Running the close button's listener means opening the guide also hides the banner and
        // stores a close time.
        this.closeButton.performClick();
    }
}

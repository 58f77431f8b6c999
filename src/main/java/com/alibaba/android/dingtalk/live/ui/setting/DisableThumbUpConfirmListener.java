/*
 * Like the legacy listener, it turns the switch on through confirmDisableThumbup, and then it
 * clears the fragment's confirmDialog.
 */
package com.alibaba.android.dingtalk.live.ui.setting;

import android.content.DialogInterface;

/** "Disable" in the new-style confirmation: thumb-ups are disabled. */
public final class DisableThumbUpConfirmListener implements DialogInterface.OnClickListener {
    private final LiveSettingFragment fragment;

    public DisableThumbUpConfirmListener(LiveSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.confirmDisableThumbup();
        // With the field null, the fragment's onDestroyView no longer tries to dismiss this
        // dialog.
        fragment.confirmDialog = null;
    }
}

/*
 * Any button it is attached to, whatever its which value, calls the fragment's
 * confirmDisableThumbup, which turns the thumb-up switch on without firing its listener.
 */
package com.alibaba.android.dingtalk.live.ui.setting;

import android.content.DialogInterface;

/** "Disable" in the legacy confirmation: thumb-ups are disabled. */
public final class DisableThumbUpAlertListener implements DialogInterface.OnClickListener {
    private final LiveSettingFragment fragment;

    public DisableThumbUpAlertListener(LiveSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.confirmDisableThumbup();
    }
}

package com.alibaba.android.teleconf.mozi.v3.video.vbackground;

import android.content.DialogInterface;

import com.alibaba.android.mozisdk.utils.DDLog;

import unnamed.ActivityUtils;
import unnamed.ConferenceFeatureFlags;

/**
 * Positive button of the oversize-image dialog. When showRechoice is false it only dismisses; when
 * true it reopens the album.
 */
final class TeleVideoEffectVBFragment$4 implements DialogInterface.OnClickListener {
    final TeleVideoEffectVBFragment fragment;
    final boolean showRechoice;

    TeleVideoEffectVBFragment$4(TeleVideoEffectVBFragment fragment, boolean showRechoice) {
        this.fragment = fragment;
        this.showRechoice = showRechoice;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (showRechoice) {
            // With the fix flag on, the album is not reopened for an inactive activity, because
            // openAlbum passes getActivity().
            if (ConferenceFeatureFlags.isVbRechoiceNpeFixEnabled() && !ActivityUtils.isActivityActive(fragment.getActivity())) {
                DDLog.d("TeleVBFragment", "showTooBigPicPrompt reChoice Activity not active!");
                return;
            }
            fragment.openAlbum();
        }
    }
}

package com.alibaba.android.dingtalkim.adapters;

import android.view.View;

/** "Convert to group announcement" under a text message: asks whether the user may, then opens the editor. */
final class AnnouncementConvertClickListener implements View.OnClickListener {
    private final UserTextViewHolder holder;

    AnnouncementConvertClickListener(UserTextViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        UserTextViewHolder.convertToAnnouncement(holder, view);
    }
}

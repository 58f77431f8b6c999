/*
 * Click handler for a more-list item that hands its stored activity to the conference-joining
 * method.
 */
package com.alibaba.android.user.login;

/** The video conference item of the more list. */
final class VideoConferenceItemListener implements LoginMoreList.LoginMoreItem.LoginMoreItemClickListener {
    final NewUserLoginActivity activity;

    VideoConferenceItemListener(NewUserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        // Only the activity given at construction is passed on.
        NewUserLoginActivity.joinConference(activity);
    }
}

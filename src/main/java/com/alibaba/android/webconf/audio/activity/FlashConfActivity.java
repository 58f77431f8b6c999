package com.alibaba.android.webconf.audio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.webconf.meetclub.page.MeetClubMainActivity;

import unnamed.AppContextHolder;

/**
 * The page of a flash (voice) meeting: like the meet-club page, the meeting's title and a button
 * to leave it. It closes when no meeting goes on.
 */
public class FlashConfActivity extends MeetClubMainActivity {

    /** Without a page to open from (the app in the background), the application opens it in a new task. */
    public static void start(Context context) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        Intent intent = new Intent(context, FlashConfActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

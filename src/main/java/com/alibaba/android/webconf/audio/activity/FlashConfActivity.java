package com.alibaba.android.webconf.audio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.webconf.meetclub.page.MeetClubMainActivity;

/**
 * The page of a flash (voice) meeting: like the meet-club page, the meeting's title and a button
 * to leave it. It closes when no meeting goes on.
 */
public class FlashConfActivity extends MeetClubMainActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FlashConfActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

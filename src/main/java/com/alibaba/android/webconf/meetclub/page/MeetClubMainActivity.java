/*
 * Meeting page built in code. On creation it reads the engine's current session and closes at once
 * when there is none. Otherwise it shows the meeting's subject, or its conference id when the
 * session carries no conference info, and a button that leaves the session and closes the page.
 * start opens the page from any context.
 */
package com.alibaba.android.webconf.meetclub.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The page of a meet-club (web) meeting: the meeting's title and a button to leave it. It closes
 * when no meeting goes on.
 */
public class MeetClubMainActivity extends DingtalkBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MeetClubMainActivity.class);
        // A context that is not an activity has no task of its own to start into, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for such a start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IConfSession session = ConfEngine.getInstance().getCurrentSession();
        if (session == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        // Falls back to the conference id when getConfInfo returns null.
        title.setText(session.getConfInfo() != null ? session.getConfInfo().subject : session.getConfId());
        root.addView(title);
        Button leave = new Button(this);
        leave.setText(android.R.string.cancel);
        // Leaving and finishing happen together, so the page closes along with the session it
        // left.
        leave.setOnClickListener(v -> {
            session.leave();
            finish();
        });
        root.addView(leave);
        setContentView(root);
    }
}

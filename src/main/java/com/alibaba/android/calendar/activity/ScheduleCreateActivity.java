/*
 * onCreate handles two kinds of intent. An intent with a data URI is treated as a link: it is
 * routed on, and the page finishes before building any layout. Any other intent must carry the
 * create-info extra. Its times are shown, its title prefills the field, and OK passes the trimmed
 * title to create. create copies the title, times and meeting type into a new event and sends it
 * to the data loader. Success finishes the page, and an error is shown while the page stays open
 * for another try.
 */
package com.alibaba.android.calendar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.ding.base.objects.DingCreateInfo;
import com.alibaba.wukong.Callback;

import java.util.Calendar;

import unnamed.ActivityUtils;
import unnamed.CalendarDataLoader;
import unnamed.CalendarDate;
import unnamed.CalendarTimeUtils;
import unnamed.CreateIntentBuilder;
import unnamed.MailLoginRouter;
import unnamed.R;

/**
 * The event creation page ({@link CreateIntentBuilder#ACTION_CREATE}): shows the start and end of
 * its create info, takes a title, and OK creates the event (a flash meeting's with its meeting
 * type) on the calendar server and closes. The today widget's link opens it for today
 * ("action=create"); its other link opens the calendar home.
 */
public class ScheduleCreateActivity extends CalendarBaseActivity {
    private DingCreateInfo createInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        if (link != null) {
            // Only the exact value "create" routes to creation. Any other value, or no action
            // parameter, opens the home.
            if ("create".equals(link.getQueryParameter("action"))) {
                MailLoginRouter.routeToCreateSchedule(this, CalendarDate.of(Calendar.getInstance()));
            } else {
                MailLoginRouter.navigate(this, new Intent());
            }
            finish();
            // Returning here skips the layout and the create-info read below, which link intents
            // are not built for.
            return;
        }
        setContentView(R.layout.calendar_activity_schedule_create);
        setTitle(R.string.dt_calendar_schedule_create_event);
        // A missing extra leaves this null, and the next line would then fail.
        createInfo = (DingCreateInfo) getIntent().getSerializableExtra(CreateIntentBuilder.EXTRA_CREATE_INFO);
        ((TextView) findViewById(R.id.schedule_create_time)).setText(CalendarTimeUtils.formatDate(createInfo.startTime)
                + " " + CalendarTimeUtils.formatTimeRange(createInfo.startTime, createInfo.endTime));
        final EditText title = (EditText) findViewById(R.id.schedule_create_title);
        title.setText(createInfo.title);
        // Trimming makes a blank title such as "   " arrive as "", which is rejected.
        findViewById(R.id.schedule_create_ok).setOnClickListener(v -> create(title.getText().toString().trim()));
    }

    private void create(String title) {
        if (TextUtils.isEmpty(title)) {
            ActivityUtils.showToast(R.string.dt_title_must_not_empty);
            return;
        }
        CalendarEventBaseModel event = new CalendarEventBaseModel();
        event.subject = title;
        event.startTime = createInfo.startTime;
        event.endTime = createInfo.endTime;
        // Copied as is, so an event made from plain create info stays a plain event.
        event.meetingType = createInfo.meetingType;
        CalendarDataLoader.getInstance().createEvent(event, new Callback<String>() {
            @Override
            public void onSuccess(String uniqueId) {
                // runOnUiThread finishes at once on the UI thread or posts otherwise, so this
                // works whichever thread the loader calls back on.
                runOnUiThread(ScheduleCreateActivity.this::finish);
            }

            @Override
            public void onException(String code, String reason) {
                // The page is not closed, so the user can press OK again.
                ActivityUtils.showError(code, reason);
            }

            @Override
            public void onProgress(String data, int progress) {
            }
        });
    }
}

/*
 * Builds FullMonthEventAdapter rows with Robolectric and reads their views. The first test sets
 * dayMillis to local midnight on 15 November 2023. It lists a one-hour ended meeting, a trip
 * spanning the whole day and a MergeEvent of both, and passes one row view back for all three to
 * check that time text, strike-through and the merge mark are reset. The second test feeds a ding
 * invitation and an answered mail event and checks the location and the dot colour. The helpers
 * read a text view, read the indicator's GradientDrawable colour and build a plain
 * ICalendarViewEvent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.calendar.data.object.MailEvent;
import com.alibaba.android.calendar.widget.ICalendarViewEvent;
import com.alibaba.dingtalk.cmailbase.calendar.EventInstanceObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

/** The full-month event list rows: time text by the day shown, strike-through, merged rows. */
@RunWith(RobolectricTestRunner.class)
public class FullMonthEventAdapterTest {

    @Test
    public void rowsShowTheirTimesForTheDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        Calendar day = Calendar.getInstance();
        day.set(2023, Calendar.NOVEMBER, 15, 0, 0, 0);
        // Calendar.set leaves the milliseconds from getInstance in place, so they are cleared to
        // get an exact midnight.
        day.set(Calendar.MILLISECOND, 0);
        // 9 × 3,600,000 ms past midnight is 09:00 on the shown day, which gives the expected
        // "09:00-10:00".
        long nine = day.getTimeInMillis() + 9 * 3600_000L;
        FullMonthEventAdapter adapter = new FullMonthEventAdapter(activity);
        adapter.dayMillis = day.getTimeInMillis();
        ICalendarViewEvent meeting = event("Review", nine, nine + 3600_000L, true);
        // The trip runs from 09:00 the day before to 09:00 the day after, so it covers the shown
        // day entirely and its row reads "All day".
        ICalendarViewEvent trip = event("Trip", nine - 24 * 3600_000L, nine + 24 * 3600_000L, false);
        // Positions 0, 1 and 2: the meeting, the trip, and a merge whose first event is the trip.
        adapter.events.addAll(Arrays.asList(meeting, trip, new MergeEvent(Arrays.asList(trip, meeting))));

        View row = adapter.getView(0, null, parent);
        assertEquals("Review", text(row, R.id.tv_subject));
        assertEquals("09:00-10:00", text(row, R.id.tv_time));
        TextView subject = row.findViewById(R.id.tv_subject);
        // The meeting's shouldShowStrikeThrough is true, so the subject paint carries the strike
        // flag.
        assertTrue((subject.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.GONE, row.findViewById(R.id.iv_merge).getVisibility());

        // An event over the whole day reads "All day"; a recycled row drops the strike-through.
        row = adapter.getView(1, row, parent);
        assertEquals("All day", text(row, R.id.tv_time));
        // subject still refers to the view from the first row; because the row is passed back as
        // convertView, this checks that the flag was cleared on the reused view.
        assertEquals(0, subject.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        // A merged row shows its first event with the merge mark.
        row = adapter.getView(2, row, parent);
        assertEquals("Trip", text(row, R.id.tv_subject));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_merge).getVisibility());
    }

    @Test
    public void pendingInvitationsGetARingedDot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        long start = System.currentTimeMillis() + 3600_000L;
        InstanceShowObject ding = new InstanceShowObject();
        ding.source = "ding";
        ding.invitee = true;
        ding.color = 0xFF0089FF;
        ding.subject = "Sync";
        ding.meetingRoom = "Room 5";
        ding.instanceStartTimeMillis = start;
        ding.instanceEndTimeMillis = start + 1800_000L;
        EventInstanceObject mail = new EventInstanceObject();
        mail.color = 0xFFFF8800;
        mail.title = "Mail";
        mail.selfAttendeeStatus = 1;
        mail.startMillis = start;
        mail.endMillis = start + 1800_000L;
        FullMonthEventAdapter adapter = new FullMonthEventAdapter(activity);
        adapter.dayMillis = start;
        adapter.events.addAll(Arrays.asList(new ShowEventWrapper(ding, false), new MailEvent(mail, false)));

        View row = adapter.getView(0, null, parent);
        assertEquals("Room 5", text(row, R.id.tv_location));
        // The ding invitee row's indicator has colour 0, unlike the answered mail row below, which
        // gets its own colour.
        assertEquals(0, dotColor(row));
        // A mail invitation already answered gets the plain dot in its colour.
        row = adapter.getView(1, null, parent);
        assertEquals("Mail", text(row, R.id.tv_subject));
        assertEquals(0xFFFF8800, dotColor(row));
    }

    private static int dotColor(View row) {
        // Reads the default colour of the indicator's background; the cast fails if the background
        // is not a GradientDrawable.
        return ((GradientDrawable) row.findViewById(R.id.tv_indicator).getBackground()).getColor().getDefaultColor();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * An event with fixed colours and an empty location, meeting room and folder; only the
     * subject, the times and the strike-through flag vary.
     */
    private static ICalendarViewEvent event(final String subject, final long start, final long end, final boolean ended) {
        return new ICalendarViewEvent() {
            public String getSubject() { return subject; }
            public boolean isAllDay() { return false; }
            public boolean isTaskOrTbTask() { return false; }
            public long getRealStartTimeMillis() { return start; }
            public long getRealEndTimeMillis() { return end; }
            public String getLocation() { return ""; }
            public String getMeetingRoom() { return ""; }
            public int getIndicatorColor() { return 0xFF0089FF; }
            public int getTitleColor() { return 0xFF171A1D; }
            public float getAlphaFloat() { return 1f; }
            public boolean shouldShowStrikeThrough() { return ended; }
            public boolean isShareCalendar() { return false; }
            public String getFolderName() { return ""; }
        };
    }
}

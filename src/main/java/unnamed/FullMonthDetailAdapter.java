/*
 * Feeds a list view with the event chips in items, one row per chip, and reuses rows through the
 * holder stored as each view's tag. Callers fill items, set selectedTime to a moment of the shown
 * day and set the click listener. Each bound row gets its chip and the listener, and the time text
 * is worked out against the start of the selected day.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.android.calendarui.widget.monthview.FullMonthListHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The events of one day in the full-month detail popup, one row each. */
public final class FullMonthDetailAdapter extends BaseAdapter {
    public final List<MonthEventChip> items = new ArrayList<>();
    public long selectedTime;
    public FullMonthListHolder.ItemClickListener listener;
    private final Activity activity;
    private final MonthViewState config;

    public FullMonthDetailAdapter(Activity activity, MonthViewState config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FullMonthListHolder holder;
        // A new row gets its holder once; a recycled row reads it back from the tag, so that tag
        // must stay a FullMonthListHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.calendar_item_full_month_detail_event, parent, false);
            holder = new FullMonthListHolder(activity, convertView, config);
            convertView.setTag(holder);
        } else {
            holder = (FullMonthListHolder) convertView.getTag();
        }
        MonthEventChip chip = items.get(position);
        // Chip and listener are set before the null check, so a recycled row does not keep the
        // chip of its earlier position.
        holder.monthEvent = chip;
        holder.itemClickListener = listener;
        MonthEvent event = chip == null ? null : chip.event;
        if (event == null) {
            return convertView;
        }
        // The detail title is used when it is not null, otherwise the plain title.
        holder.titleView.setText(event.getDetailTitle() != null ? event.getDetailTitle() : event.getTitle());
        int flags = holder.titleView.getPaintFlags();
        // The strike-through bit is set or cleared each time, since a recycled row may carry it
        // from another event.
        holder.titleView.setPaintFlags(event.getShouldShowStrikeThrough()
                ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.timeView.setText(timeText(event));
        CharSequence from = event.getDetailFromTitle();
        // The from row and the location row hide when their text is null or empty.
        holder.fromView.setVisibility(TextUtils.isEmpty(from) ? View.GONE : View.VISIBLE);
        holder.fromView.setText(from);
        CharSequence location = event.getDetailLocationTitle();
        holder.locationLayout.setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
        holder.locationView.setText(location);
        return convertView;
    }

    // All-day events and events covering the whole selected day show the all-day label.
    private CharSequence timeText(MonthEvent event) {
        Calendar start = event.getStartTime();
        Calendar end = event.getEndTime();
        long dayStart = CalendarTimeUtils.getDayStart(selectedTime);
        boolean allDay = event instanceof MonthEvent.Event && ((MonthEvent.Event<?>) event).isAllDay();
        // For example, with the selected day starting at 00:00, an event from 23:00 the day before
        // to 00:00 the day after gets the all-day label, and one from 09:00 to 10:30 shows
        // "09:00-10:30".
        if (start == null || end == null || allDay || (start.getTimeInMillis() <= dayStart
                && end.getTimeInMillis() >= dayStart + 24L * 60 * 60 * 1000)) {
            return activity.getString(R.string.calendar_full_month_all_day);
        }
        return DateFormat.format("HH:mm", start) + "-" + DateFormat.format("HH:mm", end);
    }
}

/*
 * Turns a list of calendar events into rows of the full-month panel list, reusing row views
 * through a FullMonthListHolder stored as each view's tag. Callers fill the public events list and
 * set dayMillis and itemClickListener. On every bind, getView copies those two values into the
 * holder and unwraps a MergeEvent into the event it displays. It then sets the indicator dot,
 * share mark, folder name, title, strike-through, time text and location from that event. The time
 * text depends on dayMillis, so dayMillis must hold the day being shown before the list binds.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.view.ViewCompat;

import com.alibaba.android.calendar.adapter.FullMonthListHolder;
import com.alibaba.android.calendar.base.model.enumeration.CalendarSharePrivilege;
import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.calendar.data.object.MailEvent;
import com.alibaba.android.calendar.widget.ICalendarViewEvent;
import com.alibaba.dingtalk.cmailbase.calendar.EventInstanceObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全月面板列表事件项适配器
 */
public final class FullMonthEventAdapter extends BaseAdapter {

    /**
     * The adapter keeps no copy of this list; getCount and getItem read it directly, so callers
     * change it in place and then refresh the adapter.
     */
    public final List<ICalendarViewEvent> events = new ArrayList<ICalendarViewEvent>();

    /**
     * Day the list is showing; the time text uses it to decide all-day and which end of a
     * cross-day event to print.
     */
    public long                            dayMillis;
    public FullMonthListHolder.ItemClickListener itemClickListener;

    private final Activity activity;

    public FullMonthEventAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return events.size();
    }

    @Override
    public final Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, and getView then returns the view
        // without binding it.
        if (position >= 0 && position < events.size()) {
            return events.get(position);
        } else {
            return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is only the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        FullMonthListHolder holder;
        // Inflation happens only when there is no recycled view; the holder made here travels with
        // the view through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.calendar_item_full_month_event_font_adapter_v2,
                                                                parent, false);
            holder = new FullMonthListHolder(activity, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FullMonthListHolder) convertView.getTag();
        }

        // Both values are copied on every bind, so a recycled holder picks up the current day and
        // listener.
        holder.dayMillis = dayMillis;
        holder.itemClickListener = itemClickListener;

        Object itemData = getItem(position);
        // A non-event item, including null, leaves a recycled view showing the previous row's
        // content.
        if (!(itemData instanceof ICalendarViewEvent)) {
            return convertView;
        }

        // cache data
        ICalendarViewEvent event = (ICalendarViewEvent) itemData;
        holder.event = event;

        // For a merged entry the holder displays getDisplayEvent() but keeps the MergeEvent, which
        // later turns the merge icon on.
        if (holder.event instanceof MergeEvent) {
            holder.mergeEvent = (MergeEvent) holder.event;
            holder.event = holder.mergeEvent.getDisplayEvent();
        } else {
            holder.mergeEvent = null;
        }

        if (event == null) {
            return convertView;
        }

        // 显示样式
        if (holder.event instanceof ShowEventWrapper) {
            InstanceShowObject instanceShowObject = ((ShowEventWrapper) holder.event).instance;
            // An outlined dot drawn with Dimens.dotStrokeWidth marks a Ding event that passes
            // isInvitee and fails isCreator and isExpired. The event must also not be on a shared
            // calendar with only VIEW_FREE_BUSY privilege. Any other Ding event gets a filled dot.
            if (CalendarEventChecks.isDingEvent(instanceShowObject)
                    && (!CalendarEventChecks.isSharedCalendar(instanceShowObject)
                    || instanceShowObject.getPrivilege() != CalendarSharePrivilege.VIEW_FREE_BUSY)
                    && !CalendarEventChecks.isCreator(instanceShowObject)
                    && !CalendarEventChecks.isExpired(instanceShowObject)
                    && CalendarEventChecks.isInvitee(instanceShowObject)) {
                ViewCompat.setBackground(holder.indicatorView, DotDrawables.create(
                        holder.event.getIndicatorColor(),
                        ResourceUtils.getDimension(R.dimen.ding_calendar_item_full_month_dot_size),
                        Dimens.dotStrokeWidth));
            } else {
                ViewCompat.setBackground(holder.indicatorView, DotDrawables.create(
                        holder.event.getIndicatorColor(),
                        ResourceUtils.getDimension(R.dimen.ding_calendar_item_full_month_dot_size)));
            }
        } else if (holder.event instanceof MailEvent) {
            EventInstanceObject eventInstanceObject = ((MailEvent) holder.event).getMailEventInstance();
            // Mail events get the outlined dot only when the self-attendee status is 0, the
            // current time is before the end time and needsResponse holds.
            if (eventInstanceObject.getSelfAttendeeStatus() == 0
                    && ActivityUtils.currentTimeMillis() < eventInstanceObject.getEndMillis()
                    && MailEventChecks.needsResponse(eventInstanceObject)) {
                ViewCompat.setBackground(holder.indicatorView, DotDrawables.create(
                        holder.event.getIndicatorColor(),
                        ResourceUtils.getDimension(R.dimen.ding_calendar_item_full_month_dot_size),
                        Dimens.dotStrokeWidth));
            } else {
                ViewCompat.setBackground(holder.indicatorView, DotDrawables.create(
                        holder.event.getIndicatorColor(),
                        ResourceUtils.getDimension(R.dimen.ding_calendar_item_full_month_dot_size)));
            }
        } else {
            // All other event types always get a filled dot.
            ViewCompat.setBackground(holder.indicatorView, DotDrawables.create(
                    holder.event.getIndicatorColor(),
                    ResourceUtils.getDimension(R.dimen.ding_calendar_item_full_month_dot_size)));
        }

        // 透明度
        if (holder.event != null) {
            holder.indicatorView.setAlpha(holder.event.getAlphaFloat());
        }

        // 共享
        holder.indicatorView.setText(holder.event.isShareCalendar() ? ResourceUtils.getString(R.string.icon_share_new_fill) : "");

        // 是否显示共享日历的文件夹名
        if (!holder.event.isShareCalendar()) {
            holder.folderNameView.setVisibility(View.GONE);
        } else {
            holder.folderNameView.setVisibility(View.VISIBLE);
            holder.folderNameView.setText(holder.event.getFolderName());
        }

        // merge
        holder.mergeIcon.setVisibility(holder.mergeEvent != null ? View.VISIBLE : View.GONE);

        // 标题
        if (TextUtils.isEmpty(holder.event.getSubject())) {
            holder.subjectView.setText("");
        } else {
            // Spans are parsed from the trimmed subject, sized by the title's text size converted
            // from px to dip.
            CharSequence spannable = TextSpanHelper.getInstance().parse(holder.context, holder.event.getSubject().trim(),
                    ActivityUtils.pxToDip(holder.context, holder.subjectView.getTextSize()));
            holder.subjectView.setText(spannable);
        }

        // 全部都是*号时
        CharSequence charSequence = holder.subjectView.getText();
        // The check runs on the parsed title text. Text made only of '*', such as "***", gets
        // Dimens.asteriskPaddingTop as top padding, while "**a" or empty text resets the padding
        // to 0. Every branch sets the padding so that a recycled row never keeps another row's
        // padding.
        if (!TextUtils.isEmpty(charSequence)) {
            boolean isPaddingAll = true;
            char[] charArray = charSequence.toString().toCharArray();
            for (char aCharArray : charArray) {
                if ('*' != aCharArray) {
                    isPaddingAll = false;
                    break;
                }
            }
            if (isPaddingAll) {
                holder.subjectView.setPadding(0, Dimens.asteriskPaddingTop, 0, 0);
            } else {
                holder.subjectView.setPadding(0, 0, 0, 0);
            }
        } else {
            holder.subjectView.setPadding(0, 0, 0, 0);
        }

        // 样式
        if (holder.subjectView.getPaint() != null) {
            boolean shouldShowStrikeThrough = holder.event.shouldShowStrikeThrough();
            if (shouldShowStrikeThrough) {
                // Only the strike-through bit is ORed in or masked out, so other paint flags
                // survive. Both branches are needed because the paint belongs to a recycled view.
                holder.subjectView.getPaint().setFlags(holder.subjectView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.subjectView.getPaint().setFlags(holder.subjectView.getPaint().getFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
            holder.subjectView.setTextColor(holder.event.getTitleColor());
        }

        // 时间
        long startMillis = holder.event.getRealStartTimeMillis();
        long endMillis = holder.event.getRealEndTimeMillis();
        if (holder.event.isTaskOrTbTask()) {
            holder.timeView.setText(TimeFormatter.format(endMillis));
        } else if (holder.event.isAllDay() || DayUtils.isAllDayIn(startMillis, endMillis, holder.dayMillis)) {
            holder.timeView.setText(R.string.dt_create_event_item_all_day);
        } else if (DayUtils.isSameDay(startMillis, endMillis)) {
            holder.timeView.setText(StringUtils.concat(TimeFormatter.format(startMillis), "-",
                    TimeFormatter.format(endMillis)));
        } else {
            if (startMillis == endMillis) {
                holder.timeView.setText(TimeFormatter.format(startMillis));
            } else if (DayUtils.isSameDay(startMillis, holder.dayMillis)) {
                holder.timeView.setText(StringUtils.concat(TimeFormatter.format(startMillis), "-",
                        ResourceUtils.getString(
                                R.string.dt_conference_zero_time)));
            } else {
                holder.timeView.setText(StringUtils.concat(TimeFormatter.format(holder.dayMillis), "-",
                        TimeFormatter.format(endMillis)));
            }
        }

        // 地点
        if (TextUtils.isEmpty(holder.event.getLocation())
                && TextUtils.isEmpty(holder.event.getMeetingRoom())) {
            holder.locationLayout.setVisibility(View.GONE);
        } else {
            holder.locationLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(holder.event.getLocation())) {
                holder.locationIcon.setText(R.string.icon_GPS);
                holder.locationText.setText(holder.event.getLocation().trim());
            } else {
                holder.locationIcon.setText(R.string.icon_meetingroom);
                holder.locationText.setText(holder.event.getMeetingRoom().trim());
            }
        }

        return convertView;
    }

}

package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.android.calendar.base.interfaces.CalendarInterface;
import com.alibaba.android.calendar.base.interfaces.OnLatestScheduleChangeListener;
import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpHomeEntrance;

/**
 * Calendar entrance. Its title switches to the next schedule or a countdown, and it asks for width
 * only while one of those is shown.
 */
@RegisterPlugin("im_session_dingKitBar_calendar")
public class CalendarEntrancePlugin extends BaseEntrancePlugin {
    private String defaultTitle;
    private CharSequence subtitle;
    private boolean hasSchedule = false;
    private EntranceItem entranceItem = new EntranceItem();

    /**
     * A null item or empty text falls back to the plain calendar title and clears hasSchedule.
     * Non-empty text shows "title text" with the text in red. Any other item shows a countdown
     * from remainingMillis.
     */
    private final OnLatestScheduleChangeListener scheduleListener = new OnLatestScheduleChangeListener() {
        @Override
        public final void onChange(ScheduleItem scheduleInfo) {
            if (scheduleInfo == null) {
                updateSubtitle(false, ResourceUtils.getString(Resources2.StringIds.dt_common_calendar));
                return;
            }
            if (scheduleInfo instanceof ScheduleTextItem) {
                ScheduleTextItem scheduleTextInfo = (ScheduleTextItem) scheduleInfo;
                if (TextUtils.isEmpty(scheduleTextInfo.text)) {
                    updateSubtitle(false, ResourceUtils.getString(Resources2.StringIds.dt_common_calendar));
                } else {
                    updateSubtitle(true, buildScheduleTitle(scheduleTextInfo.text));
                }
            } else {
                long remainingMills = scheduleInfo.remainingMillis;
                updateSubtitle(true, buildRemainingSpan(formatRemainingTime(remainingMills), remainingMills));
            }
            // Only the text and countdown paths reach this. The null path returns before it.
            host.refresh();
        }
    };

    @Override
    public final void init() {
        entranceItem.icon = new Iconfont(IconUtils.getIconFont(false));
        defaultTitle = ResourceUtils.getString(Resources2.StringIds.dt_common_calendar);
        entranceItem.title = defaultTitle;
        // subtitle starts equal to the title, so an unchanged default does not trigger a refresh
        // in updateSubtitle.
        subtitle = entranceItem.title;
        // Removed again in destroy. Both must use the same listener instance.
        CalendarInterface.getInstance().addLatestScheduleChangeListener(scheduleListener);
    }

    @Override
    public boolean isVisible() {
        return FeatureSwitch2.isEnabled("calendar");
    }

    @Override
    public EntranceItem getEntranceItem() {
        // Each call starts a new thread. The result arrives later through scheduleListener, so the
        // item returned here still holds the previous title.
        ActivityUtils.newThread("DingKitBarCalenderPlugin").start(new Runnable() {
            @Override
            public final void run() {
                CalendarInterface.getInstance().refreshLatestSchedule();
            }
        });
        return entranceItem;
    }

    @Override
    public int getRequiredWidth(int width) {
        // 108/296 of the offered width while a schedule shows, else 0. Multiplying first keeps
        // precision: 296 gives 108, 1000 gives 364.
        return hasSchedule ? width * 108 / 296 : 0;
    }

    @Override
    public void notifyWidthModeChange(EpHomeEntrance.WidthCalculateMode mode) {
        CharSequence sequence;
        // NORMAL keeps the full subtitle. Narrow modes cut at the first occurrence of the suffix,
        // which drops the suffix and everything after it.
        if (mode == EpHomeEntrance.WidthCalculateMode.NORMAL) {
            sequence = subtitle;
        } else if (subtitle == null) {
            sequence = null;
        } else {
            // strip the description suffix in the narrow modes
            sequence = subtitle;
            int suffixIndex = subtitle.toString().indexOf(ResourceUtils.getString(ResourceIds2.StringIds.dt_im_calendar_entry_desc_suffix));
            if (suffixIndex >= 0) {
                sequence = subtitle.subSequence(0, suffixIndex);
            }
        }
        // Only the displayed title changes. subtitle keeps the full text, so returning to NORMAL
        // restores it.
        entranceItem.title = sequence;
    }

    @Override
    public void destroy() {
        CalendarInterface.getInstance().removeLatestScheduleChangeListener(scheduleListener);
    }

    @Override
    public void onClick(View v) {
        ImLogger.logInfo("DingKitBarCalenderPlugin", "calendar tab onclick");
        CalendarInterface.getInstance().openCalendar(getContext(), null);
        StatTracker.track("im_500_style_calendar_entry_click");
    }

    @Override
    public boolean needShowText(int preCalculateShowIndex) {
        if (entranceItem == null) {
            return super.needShowText(preCalculateShowIndex);
        }
        // A title other than the default means schedule text is showing, so text is forced on.
        if (!TextUtils.equals(entranceItem.title, defaultTitle)) {
            return true;
        } else {
            return super.needShowText(preCalculateShowIndex);
        }
    }

    /**
     * Refreshes the host only when the flag or the text actually changes.
     */
    private void updateSubtitle(boolean hasSchedule, CharSequence title) {
        if (hasSchedule != this.hasSchedule || !TextUtils.equals(subtitle, title)) {
            this.hasSchedule = hasSchedule;
            entranceItem.title = title;
            subtitle = title;
            host.refresh();
        }
    }

    /**
     * Builds "<calendar title> <text>". The red span runs from the end of the title to the end of
     * the string, so the space and the text are red.
     */
    private static SpannableString buildScheduleTitle(String subtitle) {
        int color = ResourceUtils.getColor(ResourceIds2.ColorIds.ui_common_red1_color);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        String s = ResourceUtils.getString(ResourceIds2.StringIds.dt_common_calendar);
        String join = StringUtils.join(new String[]{s, " ", subtitle});
        SpannableString spannableString = new SpannableString(join);
        spannableString.setSpan(colorSpan, s.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Picks the largest whole unit and truncates. 90 minutes gives 1 hour and 8 days gives 1 week.
     * Anything under 60000 ms, including negative values, gives the within-one-minute string.
     */
    private static String formatRemainingTime(long mills) {
        Context context = AppContextHolder.getInstance().getContext();
        Resources res = context.getResources();

        final long weekMills = 1000 * 60 * 60 * 24 * 7L;
        final long dayMills = 1000 * 60 * 60 * 24L;
        final long hourMills = 1000 * 60 * 60;
        final long minuteMills = 1000 * 60;

        final long weeks = mills / weekMills;
        final long day = mills / dayMills;
        final long hour = mills / hourMills;
        final long minute = mills / minuteMills;
        if (weeks > 0) {
            return res.getString(ResourceIds2.StringIds.dt_calendar_time_pattern_week_AT, String.valueOf(weeks));
        } else if (day > 0) {
            return res.getString(ResourceIds2.StringIds.dt_calendar_time_pattern_day_AT, String.valueOf(day));
        } else if (hour > 0) {
            return res.getString(ResourceIds2.StringIds.dt_calendar_time_pattern_hour_AT, String.valueOf(hour));
        } else if (minute > 0) {
            return res.getString(ResourceIds2.StringIds.dt_calendar_time_pattern_minute_AT, String.valueOf(minute));
        } else {
            return res.getString(ResourceIds2.StringIds.dt_calendar_time_pattern_minute_one_in);
        }
    }

    /**
     * Red only at 15 minutes or less, which includes negative values. On pad or fold the suffix is
     * appended, but the span covers only the text, never the suffix.
     */
    private static SpannableString buildRemainingSpan(String text, long remainMillis) {
        ForegroundColorSpan colorSpan = null;

        long remainMinutes = remainMillis / (1000 * 60);
        if (remainMinutes <= 15) {
            int color = ResourceUtils.getColor(ResourceIds2.ColorIds.ui_common_red1_color);
            colorSpan = new ForegroundColorSpan(color);
        }

        SpannableString string;
        if (ActivityUtils.isPadMode() || ActivityUtils.isFoldMode()) {
            string = new SpannableString(StringUtils.join(new String[]{text, ResourceUtils.getString(ResourceIds2.StringIds.dt_im_calendar_entry_desc_suffix)}));
        } else {
            string = new SpannableString(text);
        }
        if (colorSpan != null) {
            string.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return string;
    }

}

/*
 * Shows a drop-down of remind-later choices for the calendar notification in event and sends the
 * chosen delay as a request. showRemindMenu reads a JSON array of minute strings from
 * CalendarFeatureSwitch2. parseRemindOptions turns it into menu labels through
 * formatRemindLaterText and stores the surviving raw values in remindConfig. The click handler
 * maps the clicked position back to those values. event must be set before showRemindMenu, since
 * both the label filter and the click handler read it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.alibaba.android.calendar.base.model.enumeration.EnumCalendarNotificationType;
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;
import com.alibaba.android.dingtalkui.popuplist.DtListPopupWindow;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class ReminderMenu {
    public CalendarNotification event;
    public ListPopupWindow popupWindow;
    JSONArray remindConfig;

    /**
     * Case-insensitive match against the REMIND, REMIND_LATER and REMIND_AGAIN type values; a null
     * argument gives false, as equalsIgnoreCase does.
     */
    public static boolean isRemindType(String str) {
        return EnumCalendarNotificationType.REMIND.getValue().equalsIgnoreCase(str)
                || EnumCalendarNotificationType.REMIND_LATER.getValue().equalsIgnoreCase(str)
                || EnumCalendarNotificationType.REMIND_AGAIN.getValue().equalsIgnoreCase(str);
    }

    /**
     * Same as isRemindType but without plain REMIND.
     */
    public static boolean isRemindLaterType(String str) {
        return EnumCalendarNotificationType.REMIND_LATER.getValue().equalsIgnoreCase(str)
                || EnumCalendarNotificationType.REMIND_AGAIN.getValue().equalsIgnoreCase(str);
    }

    // Returns an empty string when the option is invalid or would snooze past the event start
    private String formatRemindLaterText(String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        // The "0" option is labelled as a reminder at event time and skips the start-time check
        // below.
        if ("0".equalsIgnoreCase(str)) {
            return ResourceUtils.getString(AppResources.Strings.dt_calendar_ding_schedule_event_remind_happen);
        }
        try {
            int intValue = Integer.valueOf(str).intValue();
            if (intValue < 0) {
                CalendarLogger.log(false, new String[]{"currentMinutes < 0:", str});
                return "";
            } else if ((this.event.startTime - ActivityUtils.getCurrentTime()) / 60000 <= ((long) intValue)) {
                return "";
            } else {
                return String.format(ResourceUtils.getString(AppResources.Strings.dt_calendar_remind_later_snooze_at_minutes), new Object[]{str});
            }
        } catch (Exception e) {
            CalendarLogger.log(false, new String[]{e.getMessage()});
            return "";
        }
    }

    private CharSequence[] parseRemindOptions(String str) {
        try {
            JSONArray config = new JSONArray(str);
            // The shown options are kept in a field so the click handler can read the raw minutes
            // by menu position.
            JSONArray kept = new JSONArray();
            List arrayList = new ArrayList();
            // An option enters both lists or neither, so label i and remindConfig entry i always
            // refer to the same raw value.
            for (int i = 0; i < config.length(); i++) {
                String raw = config.getString(i);
                String formatRemindLaterText = formatRemindLaterText(raw);
                if (!StringUtils.isEmpty(formatRemindLaterText)) {
                    arrayList.add(formatRemindLaterText);
                    kept.put(raw);
                }
            }
            this.remindConfig = kept;
            CharSequence[] charSequenceArr = new CharSequence[arrayList.size()];
            for (int i = 0; i < charSequenceArr.length; i++) {
                charSequenceArr[i] = (CharSequence) arrayList.get(i);
            }
            return charSequenceArr;
        } catch (JSONException e) {
            CalendarLogger.log(new String[]{e.getMessage()});
            return null;
        }
    }

    public final void showRemindMenu(View view, final CalendarEventParams calendarEventParams, final Callback<Void> callback) {
        String remindConfig = CalendarFeatureSwitch2.getRemindConfig();
        CalendarLogger.log(false, new String[]{"remindSetting config:" + remindConfig});
        CharSequence[] parseRemindOptions = parseRemindOptions(remindConfig);
        // When every option is filtered out, no popup is created or shown.
        if (parseRemindOptions == null || parseRemindOptions.length == 0) {
            CalendarLogger.log(false, new String[]{"settingItems is empty"});
            return;
        }
        initPopupWindow();
        List<DtDropMenuAdapter.MenuItem> arrayList = new ArrayList<>();
        for (int i = 0; i < parseRemindOptions.length; i++) {
            // Each menu item's id is its position, matching the index used by the click handler.
            arrayList.add(new DtDropMenuAdapter.MenuItem(i, parseRemindOptions[i].toString()));
        }
        DtDropMenuAdapter dtDropMenuAdapter = new DtDropMenuAdapter(ResourceUtils.context, arrayList);
        this.popupWindow.setAdapter(dtDropMenuAdapter);
        this.popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Guards the index against remindConfig, which parseRemindOptions filled during
                // this showRemindMenu call.
                if (ReminderMenu.this.remindConfig == null || ReminderMenu.this.remindConfig.length() <= 0 || i >= ReminderMenu.this.remindConfig.length()) {
                    CalendarLogger.log(new String[]{"click position:" + i + ",but config is empty"});
                    ReminderMenu.this.popupWindow.dismiss();
                    if (callback != null) {
                        callback.onException("-1", "config error");
                        return;
                    }
                    return;
                }
                try {
                    // A raw value that is not an integer throws here and is handled by the catch
                    // below.
                    String string = ReminderMenu.this.remindConfig.getString(i);
                    int intValue = Integer.valueOf(string).intValue();
                    if (intValue < 0) {
                        if (callback != null) {
                            callback.onException("-1", "minutesValue < 0");
                            return;
                        }
                        return;
                    }
                    CalendarLogger.log(new String[]{"remindLater:" + intValue + " minutes"});
                    CalendarTracker.trackRemindLater(string);
                    CalendarTracker.trackRemindLaterMinutes(intValue, true);
                    // Without event parameters no request is sent, yet the popup is still
                    // dismissed and onSuccess is still reported.
                    if (calendarEventParams != null) {
                        // Remind-type events are snoozed, others get a remind-later request
                        PopupRequest request;
                        if (ReminderMenu.isRemindType(ReminderMenu.this.event.type)) {
                            request = new PopupRequest(calendarEventParams.calendarId, calendarEventParams.eventId, calendarEventParams.timeParam, intValue, PopupRequest.TYPE_SNOOZE);
                        } else {
                            request = new PopupRequest(calendarEventParams.calendarId, calendarEventParams.eventId, calendarEventParams.timeParam, intValue, PopupRequest.TYPE_REMIND_LATER);
                        }
                        // The request's result goes to RemindLaterCallback; the callback passed in
                        // gets onSuccess right after load is called.
                        CalendarDataLoader.getInstance().load(request, new RemindLaterCallback(ReminderMenu.this, intValue));
                    }
                } catch (Exception e) {
                    // Any failure, including a null event, dismisses the popup and reports the
                    // exception message through onException.
                    ReminderMenu.this.popupWindow.dismiss();
                    CalendarLogger.log(new String[]{e.getMessage()});
                    if (callback != null) {
                        callback.onException("-1", e.getMessage());
                    }
                    return;
                }
                ReminderMenu.this.popupWindow.dismiss();
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
        this.popupWindow.setAnchorView(view);
        this.popupWindow.show();
    }

    public final void initPopupWindow() {
        // The window is created once and reused; later showRemindMenu calls only replace its
        // adapter, listener and anchor.
        if (this.popupWindow == null) {
            this.popupWindow = new DtListPopupWindow(ResourceUtils.context);
            // The menu sizes to its items in both directions.
            this.popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
            this.popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            // Negative offsets move the menu 4 dp up and 12 dp left of its default position at the
            // anchor.
            this.popupWindow.setVerticalOffset(-ActivityUtils.dip2px(ResourceUtils.context, 4.0f));
            this.popupWindow.setHorizontalOffset(-ActivityUtils.dip2px(ResourceUtils.context, 12.0f));
            // Non-modal, so the popup does not take all touch and key input.
            this.popupWindow.setModal(false);
        }
    }
}

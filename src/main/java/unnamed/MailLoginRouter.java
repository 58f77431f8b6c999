package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Opens the calendar's pages from its windows and screens. */
public final class MailLoginRouter {
    private static final String CALENDAR_HOME = "dingtalk://dingtalkclient/page/calendar";

    private MailLoginRouter() {
    }

    /** Opens the calendar home with the intent's extras (targetDateTime: the time to show). */
    public static void navigate(Activity activity, Intent intent) {
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(CALENDAR_HOME));
        intent.setPackage(activity.getPackageName());
        intent.addCategory("com.alibaba.android.rimet.category.UNIFY_JUMP");
        activity.startActivity(intent);
    }

    /** Starts the intent from the context, in a new task when the context is not an activity. */
    public static void navigate(Intent intent, Context context, Bundle options) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, options);
    }

    /** Opens the mail sign-in (a deep link of this app). */
    public static void startLogin(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dingtalk://dingtalkclient/page/mail_login"));
        intent.setPackage(activity.getPackageName());
        intent.addCategory("com.alibaba.android.rimet.category.UNIFY_JUMP");
        activity.startActivity(intent);
    }

    /** Opens the creation page for an event on the day, lasting the default duration from its start. */
    public static void routeToCreateSchedule(Activity activity, CalendarDate date) {
        routeToCreateSchedule(activity, date, null);
    }

    /** As above, with the title the page starts with. */
    public static void routeToCreateSchedule(Activity activity, CalendarDate date, String title) {
        if (activity == null || date == null) {
            return;
        }
        com.alibaba.android.ding.base.objects.DingCreateInfo.Builder builder = new com.alibaba.android.ding.base.objects.DingCreateInfo.Builder();
        builder.setStartTime(date.getTimeMillis());
        builder.setEndTime(date.getTimeMillis() + CalendarFeatureSwitch.getDefaultDurationMinutes() * 60000L);
        builder.createInfo.title = title;
        startPage(activity, CreateIntentBuilder.build(activity, builder.createInfo));
    }

    /** Starts a page of this app; a page the app does not hold is only logged. */
    public static void startPage(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            CalendarLogger.log(false, "[MailLoginRouter] no page for ", String.valueOf(intent));
        }
    }

    /** Opens the device calendar's own page of the event. */
    public static void open(Activity activity, com.alibaba.android.calendar.system.event.SystemCalendarInstance instance) {
        if (activity == null || instance == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, android.content.ContentUris.withAppendedId(
                android.provider.CalendarContract.Events.CONTENT_URI, instance.getEventId()));
        startPage(activity, intent);
    }
}

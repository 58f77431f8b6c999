package unnamed;

import android.content.Intent;
import android.net.Uri;

/** What a calendar floating window reads from its notification to open or answer the event. */
public final class CalendarEventHelper {
    private CalendarEventHelper() {
    }

    /** Opens the event's detail page (a deep link of this app) for the event of the calendar. */
    public static Intent buildDetailIntent(String url, long instanceId, String calendarId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(ResourceUtils.context.getPackageName());
        intent.addCategory("com.alibaba.android.rimet.category.UNIFY_JUMP");
        intent.putExtra("instanceId", instanceId);
        intent.putExtra("calendarId", calendarId);
        return intent;
    }

    /** Whether the participants are told of the answer. */
    public static boolean isNotifyEnabled(CalendarNotification notification) {
        return notification != null && notification.sendNotice;
    }

    /** Whether the user's response status is set: an invitation of the mail calendar carries one. */
    public static boolean isFlagged(int responseStatus) {
        return responseStatus != 0;
    }
}

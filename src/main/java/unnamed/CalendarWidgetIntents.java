package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.doraemon.performance.DDStringBuilderProxy;

public final class CalendarWidgetIntents {

    /**
     * Repeats the setup in createHomeIntent; only the action=create query differs.
     */
    public static PendingIntent createCreatePendingIntent() {
        String uri = DDStringBuilderProxy.getDDStringBuilder()
                .append("dingtalk://dingtalkclient/page/calendar_widget")
                .append("?")
                .append("action=create").toString();

        Intent intent = new Intent();
        // Limiting the intent to this app's package keeps other apps from resolving the deep link.
        intent.setPackage(ResourceUtils.context.getPackageName());
        intent.setData(Uri.parse(uri));
        intent.addCategory("com.alibaba.android.rimet.category.UNIFY_JUMP");
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context outside any activity task,
        // which a PendingIntent launch can be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        // Both PendingIntents use request code 0, but their data URIs differ, so neither replaces
        // the other. FLAG_UPDATE_CURRENT only refreshes an existing identical PendingIntent.
        return PendingIntent.getActivity(ResourceUtils.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent createHomePendingIntent() {
        return PendingIntent.getActivity(ResourceUtils.context, 0, createHomeIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Plain Intent form of the home link; createHomePendingIntent wraps this same intent.
     */
    public static Intent createHomeIntent() {
        String uri = DDStringBuilderProxy.getDDStringBuilder()
                .append("dingtalk://dingtalkclient/page/calendar_widget")
                .append("?")
                .append("action=home").toString();

        Intent intent = new Intent();
        intent.setPackage(ResourceUtils.context.getPackageName());
        intent.setData(Uri.parse(uri));
        intent.addCategory("com.alibaba.android.rimet.category.UNIFY_JUMP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        return intent;
    }
}

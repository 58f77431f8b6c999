package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/** The session list's category rows: their titles and their settings. */
public final class CategoryHelper {
    private CategoryHelper() {
    }

    /** A custom title as given; a built-in category's title from its id when it has none. */
    public static String formatTitle(String title, long categoryType) {
        if (title != null && !title.isEmpty()) {
            return title;
        }
        return CategoryTitles.getCategoryTitle(categoryType);
    }

    /** The muted messages' settings: the app's notification settings. */
    public static void openMsgMuteSetting(Activity activity) {
        ActivityLauncher.openNotifyManage(activity);
    }

    static Intent notificationSettings(Activity activity) {
        return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
    }
}

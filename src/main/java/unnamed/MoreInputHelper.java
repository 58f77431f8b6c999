package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** Tells the user to type more when the search answered that the keyword is too short to search well. */
public final class MoreInputHelper {

    private MoreInputHelper() {
    }

    public static void show(Context context, String tip, String keyword) {
        if (context == null || TextUtils.isEmpty(tip)) {
            return;
        }
        NotifyManager.getInstance().commonStringNotify(tip);
    }
}

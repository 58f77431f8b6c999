package unnamed;

import android.content.Intent;

/** Null-safe reads of intent extras. */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException e) {
            // a malformed parcel from another app
            return null;
        }
    }
}

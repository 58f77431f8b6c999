package unnamed;

import android.text.TextUtils;

/** Checks on the conversation data of a live. */
public final class LiveInfoObjectCombineUtils {
    private LiveInfoObjectCombineUtils() {
    }

    /** A conversation fetched for a live is usable when it has an id. */
    public static boolean isValidConversation(String cid) {
        return !TextUtils.isEmpty(cid);
    }
}

package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Tells the category tabs that their unread counts changed, so they count again. */
public final class CategoryUnreadManager {
    public static final String ACTION_CATEGORY_UNREAD_CHANGED = "action_category_unread_changed";
    private static final CategoryUnreadManager INSTANCE = new CategoryUnreadManager();

    public static CategoryUnreadManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                .sendBroadcast(new Intent(ACTION_CATEGORY_UNREAD_CHANGED));
    }
}

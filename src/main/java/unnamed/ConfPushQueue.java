/*
 * Keeps the notifications of ringing meetings: add posts an item through the system
 * NotificationManager and records it in a list shared under its own lock. A state listener on the
 * item's session then removes and cancels it once the session leaves Incoming. Notify and cancel
 * run outside the lock, and are skipped when no application context is available.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The notifications of incoming meetings: each item is shown once, under a notification id of its
 * own, and taken away when its meeting stops ringing (accepted, declined or ended).
 */
public final class ConfPushQueue {

    private static final String TAG = "ConfPushQueue";

    /** One notification of a meeting. */
    public static final class Item {
        final IConfSession session;
        final Notification notification;
        final int notificationId;

        public Item(IConfSession session, Notification notification, int notificationId) {
            this.session = session;
            this.notification = notification;
            this.notificationId = notificationId;
        }

        public IConfSession getSession() {
            return session;
        }

        public Notification getNotification() {
            return notification;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    public static final class Holder {
        private static final ConfPushQueue INSTANCE = new ConfPushQueue();

        private Holder() {
        }

        public static ConfPushQueue getInstance() {
            return INSTANCE;
        }
    }

    private final List<Item> shown = new ArrayList<>();

    private ConfPushQueue() {
    }

    /** Shows the item's notification; a null item, or one of a meeting no longer ringing, is ignored. */
    public void add(final Item item) {
        if (item == null || item.notification == null) {
            return;
        }
        // A session already past Incoming is not shown; an item without a session is shown and
        // stays until remove is called.
        if (item.session != null && item.session.getState() != IConfSession.ConfState.Incoming) {
            return;
        }
        synchronized (shown) {
            // Items sharing the id are dropped and cancelled before the new one is recorded, so
            // the list holds one item per id.
            for (Iterator<Item> it = shown.iterator(); it.hasNext(); ) {
                Item old = it.next();
                if (old.notificationId == item.notificationId) {
                    it.remove();
                    cancel(old);
                }
            }
            shown.add(item);
        }
        NotificationManager manager = manager();
        if (manager != null) {
            manager.notify(item.notificationId, item.notification);
        }
        DDLog.d(TAG, "notify " + item.notificationId);
        if (item.session != null) {
            // Any state other than Incoming removes the item; later calls find it gone from the
            // list and do nothing.
            item.session.addConfStateListener((from, to) -> {
                if (to != IConfSession.ConfState.Incoming) {
                    remove(item);
                }
            });
        }
    }

    /** Takes the item's notification away. */
    public void remove(Item item) {
        if (item == null) {
            return;
        }
        boolean removed;
        synchronized (shown) {
            // Cancelling only on a successful removal keeps a second remove, or one of an unlisted
            // item, from cancelling a notification another item now shows under the same id.
            removed = shown.remove(item);
        }
        if (removed) {
            cancel(item);
        }
    }

    /** The items whose notifications are showing. */
    public List<Item> getItems() {
        synchronized (shown) {
            // A copy, so callers can iterate without holding the lock.
            return new ArrayList<>(shown);
        }
    }

    private static void cancel(Item item) {
        NotificationManager manager = manager();
        if (manager != null) {
            manager.cancel(item.notificationId);
        }
    }

    private static NotificationManager manager() {
        Context context = AppContextHolder.getContext();
        // A null context yields no manager, so notify and cancel are then skipped.
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

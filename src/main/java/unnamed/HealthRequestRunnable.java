/*
 * Queries the health app's content provider once, passing the request strings as selection
 * arguments, and reports to the callback: code 0 with the first column of the first row, or 101
 * with a message when there is no cursor, no row or a runtime exception.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

/** Asks the health app's provider with the request data; the first cell of its answer is the result. */
final class HealthRequestRunnable implements Runnable {
    private static final Uri PROVIDER = Uri.parse("content://com.heytap.health.sporthealthprovider");

    private final HealthHandlerHolder holder;
    private final String[] data;
    private final HealthRequestCallback callback;

    HealthRequestRunnable(HealthHandlerHolder holder, String[] data, HealthRequestCallback callback) {
        this.holder = holder;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        // try-with-resources closes the cursor on every path and accepts a null cursor, which is
        // then skipped on close.
        try (Cursor cursor = holder.client.context.getContentResolver().query(PROVIDER, null, null, data, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                callback.onResult(101, null, "Can not find health app provider, please check ...");
            } else {
                callback.onResult(0, cursor.getString(0), null);
            }
        } catch (RuntimeException e) {
            // Runtime exceptions also report code 101, so a missing provider and a failed query
            // share one code and differ only in the message.
            callback.onResult(101, null, e.getMessage());
        }
    }
}

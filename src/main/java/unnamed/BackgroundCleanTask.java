/*
 * Runs one minute after the app goes to the background: it sends an unsubscribe for every cache
 * entry whose subscription succeeded, then sets the wrapper's foreground token so the next
 * foreground switch subscribes those entries again.
 */
package unnamed;

import android.util.Log;

import java.util.Map;
import java.util.Set;

final class BackgroundCleanTask implements Runnable {
    final UserDeviceStatusWrapper wrapper;

    BackgroundCleanTask(UserDeviceStatusWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        UserDeviceStatusWrapper wrapper = this.wrapper;

        // Cleared first so onEnterForeground no longer sees a pending cleanup and takes the
        // resubscribe branch instead.
        wrapper.backgroundCleanTask = null;

        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onBackgroundCleanTask: ");

        Set<Map.Entry<String,UserDeviceStatusWrapper.CacheEntry>> set = wrapper.cache.entries.entrySet();

        if (set != null) {
            ImLogger.logInfo("UDSImplWrapper", "onBackgroundCleanTask size = " + set.size());

            for (Map.Entry<String, UserDeviceStatusWrapper.CacheEntry> entry : set) {
                if (entry.getValue().state == UserDeviceStatusWrapper.CacheEntry.STATE_SUCCESS) {
                    wrapper.removeUserStatusFromRemote(entry.getKey());
                }
            }
        }

        // 标记已退订，回到前台时重新订阅
        wrapper.foregroundToken = new Object();
    }
}

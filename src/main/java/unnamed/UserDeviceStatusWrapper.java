/*
 * Caches per-user device status and keeps server subscriptions in step with it.
 * getUserDeviceStatus returns a cache entry at once and, for new or failed entries, queues a
 * subscribe. Queued subscribe and unsubscribe devices are gathered by 500 ms debounced tasks on
 * the handler and sent by batch tasks on a worker thread, whose callbacks update the entries and
 * notify per-user and all-user listeners. The cache holds at most 200 users and evicts the least
 * recently requested one. Foreground broadcasts, LWP reconnects and a three-minute expiry check
 * re-subscribe entries, while a delayed background cleanup unsubscribes them.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dingtalk.deviceStatus.IAllUserDeviceStatusChangeListener;
import com.dingtalk.deviceStatus.IDeviceStatusInfo;
import com.dingtalk.deviceStatus.IUserDeviceStatusChangeListener;
import com.dingtalk.deviceStatus.IUserDeviceStatusInfo;
import com.dingtalk.deviceStatus.client.DeviceStatusService;
import com.dingtalk.deviceStatus.models.DeviceStatus;
import com.dingtalk.deviceStatus.models.ObservableDevice;
import com.dingtalk.deviceStatus.models.Result;
import com.dingtalk.deviceStatus.models.Subscribe;
import com.dingtalk.deviceStatus.models.UnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class UserDeviceStatusWrapper {
    /**
     * Every debounce, delay and notification post in this class is queued here, so removeCallbacks
     * on it cancels pending work.
     */
    Handler handler;
    /**
     * Set and cleared by the network listener; a false-to-true change schedules the reconnect
     * resubscribe.
     */
    volatile boolean lwpConnected;
    boolean expiredCheckEnabled;      // 首次订阅成功后开启过期时间检查

    Runnable backgroundCleanTask;     // 进入后台 1 分钟后执行的退订任务
    Object foregroundToken;           // 非 null 表示后台已退订，回到前台时需重新订阅

    // getUserDeviceStatus 优先返回内存缓存
    DeviceCache cache = new DeviceCache();

    boolean foreground = true;        // 初始在前台

    ArrayList<IAllUserDeviceStatusChangeListener> allUserListeners = new ArrayList<>();
    /**
     * Per-user listeners keyed by the same uid@dingding key as the cache; only keys with listeners
     * are notified.
     */
    HashMap<String, ArrayList<IUserDeviceStatusChangeListener>> userListeners = new HashMap<>();

    /**
     * Devices waiting for the next debounced subscribe; subscribeTask snapshots and clears it, and
     * eviction may withdraw a device before it is sent.
     */
    ArrayList<ObservableDevice> pendingSubscribe = new ArrayList<>();
    /**
     * Devices waiting for the next debounced unsubscribe; nothing withdraws them once queued.
     */
    ArrayList<ObservableDevice> pendingUnsubscribe = new ArrayList<>();

    /**
     * Every call moves the key to the newest end of the eviction order, even when the entry
     * exists. A miss creates a NOTHING entry, evicting one first if the cache is full. The
     * returned entry's list may still be null while the request is outstanding.
     */
    final IUserDeviceStatusInfo getUserDeviceStatus(long uid) {
        String key = uidToKey(uid);

        CacheEntry entry = cache.getAndTouch(key);

        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerGetUserDeviceStatus: uidNum = " + uid + ",innerUserDeviceStatusInfo = " + entry);

        if (entry == null) {
            entry = new CacheEntry();
            entry.state = CacheEntry.STATE_NOTHING;
            // Eviction runs before put, so the cache never grows past 200 entries.
            checkCacheLimit();
            cache.put(key, entry);
        }

        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerGetUserDeviceStatus: uidNum = " + uid + ",data state = " + entry.state);

        // REQUESTING stops duplicate queuing until a callback sets SUCCESS or FAIL; a FAIL entry
        // is retried on the next read, while REQUESTING and SUCCESS entries send nothing.
        if (entry.state == CacheEntry.STATE_NOTHING || entry.state == CacheEntry.STATE_FAIL) {
            entry.state = CacheEntry.STATE_REQUESTING;
            getUserStatusFromRemote(entry, key);
        }

        return entry;
    }

    /**
     * Acts only at exactly 200 entries, just before a new key is added, and evicts keyOrder's
     * first key, the one least recently passed to getAndTouch. For example, if 200 users were read
     * in order and the first was never read again, reading a new user evicts that first one. The
     * evicted entry is reset to NOTHING with no statuses.
     */
    private void checkCacheLimit() {
        if (cache.entries.size() == 200) {
            String key = cache.oldestKey();
            CacheEntry entry = cache.remove(key);
            boolean subscribed = entry.state == CacheEntry.STATE_SUCCESS;
            boolean requesting = entry.state == CacheEntry.STATE_REQUESTING;
            entry.state = CacheEntry.STATE_NOTHING;
            entry.deviceStatusList = null;
            ObservableDevice device = entry.device;
            // Withdraws the entry's own queued device if the debounced subscribe has not fired
            // yet; true means no request ever left for it.
            boolean remove = pendingSubscribe.remove(device);

            if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "checkCacheLimit: remove network task success = " + remove);

            // Listeners receive the reset entry with a null list; the all-user post is merged with
            // any one already pending.
            postNotifyUserDeviceStatusChange(key, entry);
            postNotifyAllUserDeviceStatusChange();

            if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "checkCacheLimit: size = " + cache.entries.size());

            // SUCCESS entries, and REQUESTING entries whose batch has already been sent, may hold a
            // server subscription; other states have nothing to undo.
            if (subscribed || (requesting && !remove)) {
                // 取消订阅
                removeUserStatusFromRemote(key);
            }
        }
    }

    /**
     * Switches foreground state on the app's background and foreground broadcasts; other actions
     * are ignored.
     */
    final class ForegroundBackgroundReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.alibaba.android.rimet.background".equals(action)) {
                onEnterBackground();
            } else if ("com.alibaba.android.rimet.foreground".equals(action)) {
                onEnterForeground();
            }

        }
    }

    /**
     * Stops the periodic expiry check and schedules the cleanup one minute out, so a short trip to
     * the background unsubscribes nothing.
     */
    private void onEnterBackground() {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onEnterBackground: ");

        ImLogger.logInfo("UDSImplWrapper", "onEnterBackground, mISEnableExpiredTimeCheck = " + expiredCheckEnabled);
        foreground = false;

        if (expiredCheckEnabled) {
            if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onEnterBackground: remove mExpiredTimeCheckTask");
            handler.removeCallbacks(expiredTimeCheckTask);
        }

        backgroundCleanTask = new BackgroundCleanTask(this);
        handler.postDelayed(backgroundCleanTask, 60 * 1000);
    }

    /**
     * If the cleanup is still pending, it is cancelled and subscriptions are left alone; if it
     * already ran, foregroundToken is set and every SUCCESS entry is queued for subscribe again.
     * In both cases the expiry check restarts three minutes out once it has been enabled.
     */
    private void onEnterForeground() {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onEnterForeground: mEnterBackgroundTask = " + backgroundCleanTask + ",mEnterForegroundTask = " + foregroundToken);

        ImLogger.logInfo("UDSImplWrapper", "onBackgroundCleanTask = " + backgroundCleanTask + "," + foregroundToken);

        foreground = true;

        if (expiredCheckEnabled) {
            if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onEnterForeground: add mExpiredTimeCheckTask");
            handler.postDelayed(expiredTimeCheckTask, 3 * 60 * 1000);
        }

        if (backgroundCleanTask != null) {
            handler.removeCallbacks(backgroundCleanTask);
            backgroundCleanTask = null;
        } else if (foregroundToken != null) {
            // Cleared before resubscribing so that a second foreground broadcast does not queue
            // the same devices again.
            foregroundToken = null;

            // 重新订阅缓存中已订阅成功的 device
            Set<Map.Entry<String,CacheEntry>> set = cache.entries.entrySet();

            if (set != null) {
                for (Map.Entry<String,CacheEntry> entry : set) {
                    CacheEntry cacheEntry = entry.getValue();

                    if (cacheEntry.state == CacheEntry.STATE_SUCCESS) {
                        getUserStatusFromRemote(cacheEntry, entry.getKey());
                    }
                }
            }
        }
    }

    /**
     * Re-queues each SUCCESS entry whose subscription is older than its expiry; an expiry of 0 or
     * -1 falls back to 30 minutes, compared in milliseconds against elapsedRealtime. Example: a
     * success at elapsed 1,000,000 with no server expiry expires at 2,800,000, so a check at
     * 2,900,000 re-subscribes it. The state stays SUCCESS while the device is queued.
     */
    Runnable expiredTimeCheckTask = new Runnable() {
        @Override
        public final void run() {
            Set<Map.Entry<String,CacheEntry>> set = cache.entries.entrySet();

            if (set != null) {
                Iterator<Map.Entry<String,CacheEntry>> iterator = set.iterator();
                long currentTime = SystemClock.elapsedRealtime(); // 开机到现在的时间(包含休眠)

                while (iterator.hasNext()) {
                    Map.Entry<String,CacheEntry> entry = iterator.next();
                    CacheEntry cacheEntity = entry.getValue();

                    if (cacheEntity.state == CacheEntry.STATE_SUCCESS) {
                        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onExpiredTimeCheckTask: success");

                        long lastUpdateTime = cacheEntity.lastUpdateTime;
                        long expiredTime = cacheEntity.expiredTime;
                        expiredTime = expiredTime > 0 ? expiredTime : 1000 * 60 * 30;

                        if ((currentTime - lastUpdateTime) >= expiredTime) {
                            if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onExpiredTimeCheckTask: ExpiredTime");

                            ImLogger.logInfo("UDSImplWrapper", "onExpiredTimeCheckTask  key = " + entry.getKey());
                            getUserStatusFromRemote(cacheEntity, entry.getKey());
                        }
                    }
                }
            }

            // Reschedules only in the foreground; onEnterForeground restarts the loop after time
            // spent in the background.
            if (foreground) handler.postDelayed(expiredTimeCheckTask, 3 * 60 * 1000);
        }
    };

    /**
     * Queues a subscribe for every cached key whatever its state, REQUESTING and FAIL included,
     * without changing any state.
     */
    Runnable networkReconnectTask = new Runnable() {
        @Override
        public final void run() {
            Set<Map.Entry<String,CacheEntry>> set = cache.entries.entrySet();

            if (set != null) {
                ImLogger.logInfo("UDSImplWrapper", "innerNetworkConnectedTask size = " + set.size());
                Iterator<Map.Entry<String,CacheEntry>> iterator = set.iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String,CacheEntry> entry = iterator.next();
                    CacheEntry statusInfo = entry.getValue();
                    getUserStatusFromRemote(statusInfo, entry.getKey());
                }
            }

        }
    };

    // 状态变化
    private void postNotifyUserDeviceStatusChange(final String key, final CacheEntry entry) {
        // Defers one per-user notification to the handler queue; each call posts its own runnable,
        // unlike the all-user post, which is merged.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "postNotifyUserDeviceStatusChange run: ");

                notifyUserDeviceStatusChange(key, entry);
            }
        });
    }

    private void postNotifyAllUserDeviceStatusChange() {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "postNotifyAllUserDeviceStatusChange");

        // Removing before posting leaves at most one pending all-user run, so several evictions in
        // a row notify once.
        handler.removeCallbacks(notifyAllUserTask);
        handler.post(notifyAllUserTask);
    }

    private Runnable notifyAllUserTask = new Runnable() {
        @Override
        public final void run() {
            if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "mPostNotifyAllUserTask run: ");

            notifyAllUserDeviceStatusChange();
        }
    };

    /**
     * Cache and server key: 123 becomes 123@dingding, and keyToUid reverses it.
     */
    static String uidToKey(long uid) {
        return uid + "@dingding";
    }

    private static long keyToUid(String str) {
        // Drops the nine-character @dingding suffix, so 123@dingding gives 123; a prefix that does
        // not parse gives -1.
        String uidSub = str.substring(0, str.length() - 9);
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "covUIDLong: uidSub = " + uidSub + ",uidStr = " + str);

        try {
            return Long.parseLong(uidSub);
        } catch (Throwable ignore) {
            return -1;
        }
    }

    /**
     * Gives the entry a fresh device object, replacing any earlier one, so eviction can find
     * exactly the instance still waiting in pendingSubscribe; the debounce then restarts.
     */
    final void getUserStatusFromRemote(CacheEntry statusInfo, String key) {
        ObservableDevice device = new ObservableDevice();
        device.key = key;
        statusInfo.device = device;

        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "getUserStatusFormRemote: 1 uid = " + key + ",size = " + pendingSubscribe.size());

        pendingSubscribe.add(device);

        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "getUserStatusFormRemote: 2 size = " + pendingSubscribe.size());

        subscribeRequest();
    }

    /**
     * Unlike subscribe, the device is not stored on any entry, so a queued unsubscribe cannot be
     * withdrawn.
     */
    final void removeUserStatusFromRemote(String key) {
        ObservableDevice device = new ObservableDevice();
        device.key = key;

        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "removeUserStatusFormRemote: 1 uid = " + key + ",size = " + pendingUnsubscribe.size());

        pendingUnsubscribe.add(device);

        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "removeUserStatusFormRemote: 2 size = " + pendingUnsubscribe.size());

        unsubscribeRequest();
    }

    private void subscribeRequest() {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "subscriveRequest: ");

        // Each new request pushes the task 500 ms later, so a burst of reads becomes one batch
        // sent 500 ms after the last one.
        handler.removeCallbacks(subscribeTask);
        handler.postDelayed(subscribeTask, 500);
    }

    private void unsubscribeRequest() {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "unsubscribeRequest: ");

        handler.removeCallbacks(unsubscribeTask);
        handler.postDelayed(unsubscribeTask, 500);
    }

    /**subscribe*/
    private Runnable subscribeTask = new Runnable() {
        @Override
        public final void run() {
            // The list is copied for the worker thread and then cleared, so devices queued
            // afterwards wait for the next run.
            ArrayList devices = pendingSubscribe;

            if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "asyncSubscribePCState: size = " + devices.size());

            ScheduledThreadPool.getThread("UDSImpl").start(
                    new SubscribeBatchTask(UserDeviceStatusWrapper.this, new ArrayList<>(devices)));

            pendingSubscribe.clear();
        }
    };

    /**unsubscribe*/
    private Runnable unsubscribeTask = new Runnable() {
        @Override
        public final void run() {
            // Same snapshot-and-clear hand-off as subscribeTask, for unsubscribes.
            ArrayList devices = pendingUnsubscribe;

            if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "asyncUnsubscribePCState: size = " + devices.size());

            ScheduledThreadPool.getThread("UDSImpl").start(
                    new UnsubscribeBatchTask(UserDeviceStatusWrapper.this, new ArrayList<>(devices)));

            pendingUnsubscribe.clear();
        }
    };

    // 状态变化
    final void notifyAllUserDeviceStatusChange() {
        // Iterates a copy, so a listener may add or remove listeners while it is being called.
        ArrayList listeners = allUserListeners;
        int size = listeners.size();

        if (size == 0) return;

        for (Object listener : new ArrayList(listeners)) {
            ((IAllUserDeviceStatusChangeListener)listener).onDeviceStatusChange();
        }

    }

    final void notifyUserDeviceStatusChange(String key, IUserDeviceStatusInfo statusInfo) {
        if (userListeners.size() == 0) return;

        ArrayList listeners = userListeners.get(key);
        if (listeners == null) return;

        int size = listeners.size();
        if (size == 0) return;

        // Listeners get the numeric uid parsed back from the key, or -1 if it does not parse.
        long keyNum = keyToUid(key);

        for (Object listener : new ArrayList<>(listeners)) {
            ((IUserDeviceStatusChangeListener)listener).onDeviceStatusChange(keyNum, statusInfo);
        }
    }

    /**
     * Drops every entry, the eviction order and both queues without sending any unsubscribe.
     */
    final void onUserLogout() {
        ImLogger.logInfo("UDSImplWrapper", "innerUserLogout");

        cache.clear();
        pendingSubscribe.clear();
        pendingUnsubscribe.clear();
    }

    /**
     * Ceiling division gives the chunk count: 45 devices make 45/19 = 2 plus 1 for the remainder
     * of 7, so three lists of 19, 19 and 7. Element i goes to chunk i/19, which keeps the order.
     * An empty list gives an empty array.
     */
    static ArrayList<ObservableDevice>[] splitDevices(ArrayList<ObservableDevice> list) {
        int size = list.size();
        int num = size / 19 + (size % 19 > 0 ? 1 : 0);
        ArrayList<ObservableDevice>[] result = new ArrayList[num];

        for (int i = 0; i < num; ++i) {
            result[i] = new ArrayList<>();
        }

        for (int i = 0; i < size; ++i) {
            result[i / 19].add(list.get(i));
        }

        return result;
    }

    /**
     * Sends one subscribe request; the same device list is handed to the success or failure path,
     * so every requested key gets an outcome.
     */
    final void innerSubscribe(final ArrayList<ObservableDevice> devices) {
        DeviceStatusService service = ServiceManager.getService(DeviceStatusService.class);
        Subscribe subscribe = new Subscribe();
        subscribe.observableDevices = devices;
        service.subscribe(subscribe, new LoadCallback() {
            @Override
            public final void onLoadSuccess(Object o) {
                Result result = (Result) o;
                if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerSubscribePCState onLoadSuccess: " + result.expiredTime);

                innerSubscribeSuccess(devices, result);
            }

            @Override
            public final void onException(String code, String reason, Throwable throwable) {
                if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerSubscribePCState onException: s = " + code + ",s1 = " + reason);

                innerSubscribeFail(devices);
            }
        });
    }

    // result 可能为 null
    private void innerSubscribeSuccess(ArrayList<ObservableDevice> devices, Result result) {
        // A null result or an empty device list is handled as a failure, which puts the requested
        // entries in FAIL so the next read retries them.
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerSubscribeSuccess: ");

        if (result == null) {
            innerSubscribeFail(devices);
            return;
        }

        List<ObservableDevice> returnedDeviceList = result.observableDevices;
        if (returnedDeviceList == null || returnedDeviceList.size() == 0) {
            innerSubscribeFail(devices);
            return;
        }

        // Stays -1 when the server sends no expiry, and the expiry check turns that into the
        // 30-minute default.
        long expiredTime = -1;
        // The first successful subscribe starts the three-minute expiry loop; later ones leave it
        // running.
        if (!expiredCheckEnabled) {
            if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerSubscribeSuccess: enable mExpiredTimeCheckTask");

            expiredCheckEnabled = true;
            handler.postDelayed(expiredTimeCheckTask, 3 * 60 * 1000);
        }

        if (result.expiredTime != null) {
            expiredTime = result.expiredTime;
        }

        // A size mismatch is only logged; the two loops below settle each key by matching keys.
        if (devices.size() != returnedDeviceList.size()) {
            Log.e("UDSImplWrapper", "innerSubscribeSuccess: error env request size = " + devices.size() + ",response size = " + returnedDeviceList.size());
            ImLogger.logInfo("UDSImplWrapper", "innerSubscribeSuccess request size = " + devices.size() + ",response size = " + returnedDeviceList.size());
        }

        // Requested keys missing from the response count as subscribed with no devices, so their
        // list is cleared and their listeners notified.
        for (ObservableDevice observableDevice1 : devices) {
            if (!containsDevice(observableDevice1, returnedDeviceList)) {
                CacheEntry cacheEntry = cache.get(observableDevice1.key);
                // An entry evicted while the request was in flight is skipped.
                if (cacheEntry == null) continue;

                cacheEntry.expiredTime = expiredTime;
                cacheEntry.lastUpdateTime = SystemClock.elapsedRealtime();
                cacheEntry.state = CacheEntry.STATE_SUCCESS;
                cacheEntry.deviceStatusList = null;

                // 响应中没有的 device，清空设备状态并通知
                notifyUserDeviceStatusChange(observableDevice1.key, cacheEntry);
            }
        }

        // Returned keys that are empty or no longer cached are skipped. The rest become SUCCESS
        // with a fresh timestamp and a list rebuilt from the response, or null if it has no
        // statuses.
        for (ObservableDevice observableDevice : returnedDeviceList) {
            String firstKey = observableDevice.key;

            if (TextUtils.isEmpty(firstKey)) continue;

            CacheEntry statusInfo = cache.get(firstKey);
            if (statusInfo == null) continue;

            statusInfo.expiredTime = expiredTime;
            statusInfo.lastUpdateTime = SystemClock.elapsedRealtime();
            statusInfo.state = CacheEntry.STATE_SUCCESS;

            List<DeviceStatus> statusList = observableDevice.deviceStatuses;

            if (statusList != null && statusList.size() > 0) {
                int size = statusList.size();
                ArrayList<IDeviceStatusInfo> deviceStatusInfos = new ArrayList<>();
                DeviceStatus status;

                for (int i = 0; i < size; ++i) {
                    status = statusList.get(i);
                    deviceStatusInfos.add(new DeviceStatusInfo(DeviceStatusUtils.platformToType(status.platform), status.platform, status.status));
                }

                statusInfo.deviceStatusList = deviceStatusInfos;
            } else {
                statusInfo.deviceStatusList = null;
            }

            notifyUserDeviceStatusChange(observableDevice.key, statusInfo);
        }

        // One all-user notification after the whole batch, even when every key was skipped.
        notifyAllUserDeviceStatusChange();
    }

    /**
     * Matches on key only; returned devices with a null key never match.
     */
    private static boolean containsDevice(ObservableDevice device1, List<ObservableDevice> devices) {
        for (ObservableDevice device : devices) {
            if (device.key != null && device.key.equals(device1.key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks each still-cached requested entry FAIL without notifying listeners, so callers keep
     * the old list until a later read retries.
     */
    private void innerSubscribeFail(ArrayList<ObservableDevice> devices) {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerSubscribeFail: ");

        for (ObservableDevice device : devices) {
            CacheEntry entry = cache.get(device.key);
            if (entry != null) entry.state = CacheEntry.STATE_FAIL;
        }
    }

    /**
     * Fire-and-forget: both outcomes only log, and no cache entry changes.
     */
    final void innerUnsubscribe(ArrayList<ObservableDevice> obrList) {
        DeviceStatusService service = ServiceManager.getService(DeviceStatusService.class);
        UnSubscribe unSubscribe = new UnSubscribe();
        unSubscribe.observableDevices = obrList;
        service.unSubscribe(unSubscribe, new LoadCallback() {
            @Override
            public final void onLoadSuccess(Object result) {
                if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerUnsubscribePCState onLoadSuccess: ");
            }

            @Override
            public final void onException(String code, String reason, Throwable throwable) {
                if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "innerUnsubscribePCState onException: s = " + code + ",s1 = " + reason);
            }
        });
    }

    /**
     * Cache value and also the object returned to callers. getUserDeviceStatus moves NOTHING or
     * FAIL to REQUESTING, subscribe callbacks set SUCCESS or FAIL, and eviction resets to NOTHING.
     */
    static final class CacheEntry extends UserDeviceStatusInfo {
        static final int STATE_NOTHING = 1;
        static final int STATE_REQUESTING = 2;
        static final int STATE_FAIL = 3;
        static final int STATE_SUCCESS = 4;

        /**
         * Server-given lifetime, or -1 when absent; the expiry check compares it against
         * elapsedRealtime differences.
         */
        long expiredTime;
        int state = STATE_NOTHING;
        /**last modify time after subscribe success*/
        long lastUpdateTime;
        /**
         * The device most recently queued for subscribe, which eviction uses to withdraw it from
         * the pending list.
         */
        ObservableDevice device;
    }

    /**
     * Map of entries plus keyOrder, which holds keys from least to most recently passed to
     * getAndTouch. put does not touch keyOrder, so a new key must go through getAndTouch first, as
     * getUserDeviceStatus does, or oldestKey will never pick it.
     */
    static final class DeviceCache {
        HashMap<String, CacheEntry> entries = new HashMap<>();
        private ArrayList<String> keyOrder = new ArrayList<>();

        final void put(String key, CacheEntry entry) {
            entries.put(key, entry);
        }

        final CacheEntry get(String key) {
            return entries.get(key);
        }

        final CacheEntry getAndTouch(String key) {
            CacheEntry entry = entries.get(key);
            // The key moves to the end even on a miss, which records it before the caller puts the
            // new entry.
            keyOrder.remove(key);
            keyOrder.add(key);
            return entry;
        }

        final CacheEntry remove(String key) {
            CacheEntry entry = entries.remove(key);
            keyOrder.remove(key);
            return entry;
        }

        final String oldestKey() {
            // Returns null on an empty order; checkCacheLimit calls this only at 200 entries.
            if (keyOrder.size() == 0) return null;

            return keyOrder.get(0);
        }

        final void clear() {
            entries.clear();
            keyOrder.clear();
        }

    }

}

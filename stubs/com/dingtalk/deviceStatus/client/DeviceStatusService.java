// Stand-in for the device-status server and its client together: keeps the statuses each user's devices
// report and who watches them; a subscribe answers the watched keys with the statuses kept, and a new
// report is pushed to the watchers through the parallel sync channel (function 84000, topic "device.status").
package com.dingtalk.deviceStatus.client;

import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.dingtalk.deviceStatus.models.DeviceStatus;
import com.dingtalk.deviceStatus.models.ObservableDevice;
import com.dingtalk.deviceStatus.models.Result;
import com.dingtalk.deviceStatus.models.Subscribe;
import com.dingtalk.deviceStatus.models.UnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.LoadCallback;

public class DeviceStatusService {

    /** A watch lasts 30 minutes unless renewed. */
    public static final long EXPIRED_TIME = 30 * 60 * 1000L;

    private static final Map<String, List<DeviceStatus>> STATUSES = new HashMap<>();
    private static final Set<String> WATCHED = new HashSet<>();
    /** The keys of each subscribe call, in the order they came. */
    private static final List<List<String>> SUBSCRIBES = new ArrayList<>();

    public void subscribe(Subscribe subscribe, LoadCallback<Result> callback) {
        if (subscribe == null || subscribe.observableDevices == null || subscribe.observableDevices.isEmpty()) {
            callback.onException("101002", "PARAMETER_ERR no devices", null);
            return;
        }
        Result result = new Result();
        result.observableDevices = new ArrayList<>();
        result.expiredTime = EXPIRED_TIME;
        synchronized (STATUSES) {
            List<String> keys = new ArrayList<>();
            SUBSCRIBES.add(keys);
            for (ObservableDevice asked : subscribe.observableDevices) {
                if (asked == null || asked.key == null) {
                    continue;
                }
                WATCHED.add(asked.key);
                keys.add(asked.key);
                ObservableDevice answer = new ObservableDevice();
                answer.key = asked.key;
                List<DeviceStatus> kept = STATUSES.get(asked.key);
                answer.deviceStatuses = kept == null ? null : new ArrayList<>(kept);
                result.observableDevices.add(answer);
            }
        }
        callback.onLoadSuccess(result);
    }

    public void unSubscribe(UnSubscribe unSubscribe, LoadCallback<Void> callback) {
        if (unSubscribe != null && unSubscribe.observableDevices != null) {
            synchronized (STATUSES) {
                for (ObservableDevice d : unSubscribe.observableDevices) {
                    if (d != null) {
                        WATCHED.remove(d.key);
                    }
                }
            }
        }
        callback.onLoadSuccess(null);
    }

    /** The server side: a device of key reports its statuses; watchers of key are pushed the change. */
    public static void report(String key, List<DeviceStatus> statuses) {
        boolean watched;
        synchronized (STATUSES) {
            STATUSES.put(key, statuses == null ? new ArrayList<DeviceStatus>() : new ArrayList<>(statuses));
            watched = WATCHED.contains(key);
        }
        if (watched) {
            ObservableDevice pushed = new ObservableDevice();
            pushed.key = key;
            pushed.deviceStatuses = statuses;
            SyncService.getInstance().push(SyncType.SYNC_B, "device.status", 84000, Collections.singletonList(pushed));
        }
    }

    /** The keys of each subscribe call the server got. */
    public static List<List<String>> subscribes() {
        synchronized (STATUSES) {
            return new ArrayList<>(SUBSCRIBES);
        }
    }

    public static boolean isWatched(String key) {
        synchronized (STATUSES) {
            return WATCHED.contains(key);
        }
    }
}

/*
 * Keeps one process-wide binding to the health service and routes authorization requests,
 * authorization-status checks and data queries through it. Work posted to the single-thread
 * executor first calls bindService. That method binds under a static lock and then blocks on
 * bindMonitor until onServiceConnected stores the remote interface in apiAidl and notifies, or
 * until 30 seconds pass. The *Impl methods then call the remote interface with the flag saved in
 * SharedPreferences and wrap the listener in a binder callback. Those callbacks later come back
 * into saveFlag, the record converters and mapErrorCode.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hihealth.HiHealthDataQuery;
import com.huawei.hihealth.HiHealthKitData;
import com.huawei.hihealth.IBinderInterceptor;
import com.huawei.hihealth.IHiHealthKit;
import com.huawei.hihealth.listener.ResultCallback;
import com.huawei.hihealthkit.auth.IAuthorizationListener;
import com.huawei.hihealthkit.auth.IDataAuthStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HealthKitConnection implements ServiceConnection {
    /**
     * Static, so bindService calls are serialized across the process and only one bind attempt
     * runs at a time.
     */
    static final Object lock = new Object();
    /**
     * Application context shared by the static helpers. It is set by the first getInstance call
     * and never replaced afterwards.
     */
    static volatile Context context = null;
    /**
     * bindService waits on this monitor and onServiceConnected notifies it.
     */
    final Object bindMonitor = new Object();
    /**
     * A single thread, so queued tasks such as the constructor's bind and getDataAuthStatus work
     * run one after another in the order they were submitted.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    HealthKitConnection(byte ignored) {
        this();
    }

    // Starts binding to the health service as soon as the instance is created.
    private HealthKitConnection() {
        // Binding runs on the executor rather than the caller's thread because bindService can
        // block for up to 30 seconds.
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                bindService(HealthKitConnection.this);
            }
        });
    }

    /**
     * Only the first call's context is kept. It is set before InstanceHolder.INSTANCE is read,
     * because loading the holder runs the constructor, and the bind task that constructor queues
     * needs the context.
     */
    public static HealthKitConnection getInstance(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns 0 when there is no context, no preferences object or no saved value. It is read
     * fresh for every remote call.
     */
    static int getStoredFlag() {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("hihealth_kit", Context.MODE_PRIVATE);
        if (sp == null) {
            return 0;
        }
        return sp.getInt("hihealth_kit", 0);
    }

    /**
     * Keeps the first occurrence of each value in its original order, so {3, 1, 3, 2} gives {3, 1,
     * 2}. Null or empty input yields null, not an empty array.
     */
    public static int[] distinct(int[] array) {
        if (array == null || array.length == 0) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>(10);
        for (int cur : array) {
            if (!list.contains(cur)) {
                list.add(cur);
            }
        }
        int[] distinct = new int[list.size()];
        for (int i = 0; i < distinct.length; i++) {
            distinct[i] = list.get(i);
        }
        return distinct;
    }

    /**
     * Lazy holder: the singleton is built on the first access to INSTANCE, and class
     * initialization makes sure only one is created.
     */
    static final class InstanceHolder {
        private static final HealthKitConnection INSTANCE = new HealthKitConnection((byte) 0);

        private InstanceHolder() {}
    }

    private IBinder binder = new Binder();

    /**
     * Remote interface. It is null until onServiceConnected obtains it and is reset to null on
     * disconnect, which makes the next bindService bind again.
     */
    IHiHealthKit apiAidl;

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        try {
            int callerId = Binder.getCallingUid();
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                String packageName = packageManager.getNameForUid(callerId);
                new StringBuilder("getCallingUid uid:").append(callerId).append(" packageName1:").append(packageName);
            }

            // The bound service hands back an interceptor, and the real kit binder is fetched from
            // it before being wrapped as IHiHealthKit.
            IBinder binder = IBinderInterceptor.Stub.asInterface(service).getServiceBinder(null);
            new StringBuilder("binder: ").append(binder);
            this.apiAidl = IHiHealthKit.Stub.asInterface(binder);
            new StringBuilder("mApiAidl: ").append(this.apiAidl);
            if (apiAidl == null) {
                Log.w("HiHealthKit", "onServiceConnected mApiAidl is null");
            } else {
                try {
                    apiAidl.setKitVersion("2.0");
                } catch (RemoteException e) {
                    Log.e("HiHealthKit", "setKitVersion RemoteException");
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, and the notify below still runs so that waiters are
            // released.
            Log.e("HiHealthKit", "onServiceConnected Exception");
        }

        // Wakes the task blocked in bindService whether or not apiAidl was obtained, so it does
        // not sit out the whole 30-second wait.
        synchronized (bindMonitor) {
            bindMonitor.notifyAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.apiAidl = null;
    }

    /**
     * Nothing happens when listener is null, because results are reported only through it.
     * Otherwise the check runs on the executor, and the listener gets code 1 if binding produced
     * no interface.
     */
    public final void getDataAuthStatus(final int[] types, final IDataAuthStatusListener listener) {
        if (listener == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                bindService(HealthKitConnection.this);
                if (HealthKitConnection.this.apiAidl == null) {
                    listener.onResult(1, "getDataAuthStatusEx mApiAidl is null", null, null);
                    Log.w("HiHealthKit", "getDataAuthStatusEx mApiAidl is null");
                    return;
                }
                getDataAuthStatusExImpl(HealthKitConnection.this, null, types, listener);
            }
        });
    }

    /**
     * Attaches device info only when a unique device code is present. The name and model are
     * copied as they are and may be null.
     */
    private static void fillDeviceInfo(HiHealthKitData data, HealthRecord record) {
        String unionDeviceInfo = data.getString("device_uniquecode");
        if (!TextUtils.isEmpty(unionDeviceInfo)) {
            String deviceName = data.getString("device_name");
            String deviceModel = data.getString("device_model");
            record.deviceInfo = new DeviceInfo(unionDeviceInfo, deviceName, deviceModel);
        }
    }

    // Binds to the health service if needed and waits up to 30 seconds for the connection.
    static void bindService(HealthKitConnection connection) {
        synchronized (lock) {
            // When already connected, nothing is done.
            if (connection.apiAidl == null) {
                Intent intent = new Intent("com.huawei.health.action.KIT_SERVICE");
                intent.setClassName("com.huawei.health", "com.huawei.hihealthservice.HiHealthService");
                intent.setPackage("com.huawei.health");
                // If context.bindService returns false the service will not connect, so shouldWait
                // becomes false and the wait below is skipped.
                boolean shouldWait = true;
                try {
                    // A SecurityException is only logged, and the wait below still happens.
                    shouldWait = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                } catch (SecurityException e) {
                    Log.e("HiHealthKit", "bindService exception" + e.getMessage());
                }
                // Checks again under bindMonitor because onServiceConnected may already have run
                // and notified before this thread got here. Without this check, that notify would
                // be missed and the full timeout would pass.
                synchronized (connection.bindMonitor) {
                    try {
                        if (connection.apiAidl != null) {
                            new StringBuilder("bindService bind mApiAidl is not null = ").append(connection.apiAidl);
                            return;
                        }
                        // The body runs at most once: one timed wait of 30000 ms that ends early
                        // on notifyAll.
                        while (shouldWait) {
                            connection.bindMonitor.wait(30000);
                            shouldWait = false;
                        }
                    } catch (InterruptedException e) {
                        Log.e("HiHealthKit", "bindService InterruptedException = " + e.getMessage());
                    }
                }
                new StringBuilder("bindService bind over mApiAidl is ").append(connection.apiAidl);
            }
        }
    }

    /**
     * Sends the stored flag and both type arrays, and AuthCallback delivers the outcome later. A
     * RemoteException or any other exception, including one from a null apiAidl, reports code 4
     * straight away.
     */
    static void requestAuthorizationImpl(HealthKitConnection connection, int[] typeArray, int[] intArray, IAuthorizationListener listener) {
        try {
            connection.apiAidl.requestAuthorization(getStoredFlag(), typeArray, intArray, new AuthCallback(connection, listener));
        } catch (RemoteException e) {
            Log.e("HiHealthKit", "requestAuthorizationImpl RemoteException");
            listener.onResult(4, "requestAuthorization fail");
        } catch (Exception e) {
            Log.e("HiHealthKit", "requestAuthorizationImpl Exception");
            listener.onResult(4, "requestAuthorization fail");
        }
    }

    /**
     * Uses the same preferences file and key that getStoredFlag reads. apply updates the in-memory
     * value at once and writes to disk in the background.
     */
    static void saveFlag(int flag) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("hihealth_kit", Context.MODE_PRIVATE);
            if (sp != null) {
                sp.edit().putInt("hihealth_kit", flag).apply();
            }
        }
    }

    /**
     * Sends the stored flag and the requested types, and DataAuthCallback delivers the reply. Any
     * exception, including one from a null apiAidl, reports code 4 with null arrays.
     */
    static void getDataAuthStatusExImpl(HealthKitConnection connection, int[] ignoredTypes, int[] types, IDataAuthStatusListener listener) {
        try {
            connection.apiAidl.getDataAuthStatusEx(getStoredFlag(), null, types, new DataAuthCallback(connection, listener));
        } catch (RemoteException e) {
            Log.e("HiHealthKit", "getDataAuthStatusExImpl RemoteException");
            listener.onResult(4, "fail", null, null);
        } catch (Exception e) {
            Log.e("HiHealthKit", "getDataAuthStatusExImpl Exception");
            listener.onResult(4, "fail", null, null);
        }
    }

    /**
     * A null callback is tolerated, so failure paths can report without checking it first.
     */
    static void deliverResult(ResultCallback callback, int code, Object result) {
        if (callback != null) {
            callback.onResult(code, result);
        }
    }

    /**
     * On failure a log is written, and the callback receives code 4 with a null result.
     */
    static void execQueryImpl(HealthKitConnection connection, HiHealthDataQuery query, ResultCallback callback) {
        // The reply arrives through DataReadResultListener, which keeps the query so it can decide
        // how records are built.
        try {
            connection.apiAidl.execQuery(getStoredFlag(), query, 0, new DataReadResultListener(connection, query, callback));
        } catch (RemoteException e) {
            Log.e("HiHealthKit", "execQueryImpl RemoteException");
            deliverResult(callback, 4, null);
        } catch (Exception e) {
            Log.e("HiHealthKit", "execQueryImpl Exception");
            deliverResult(callback, 4, null);
        }
    }

    /**
     * Builds one PointRecord per item. Sample type 2104 reads the double value and every other
     * type reads the int value. Each element must be a HiHealthKitData.
     */
    static void handlePointData(List list, List records, HiHealthDataQuery query) {
        if (list != null) {
            new StringBuilder("handlePointData size = ").append(list.size());
            for (HiHealthKitData data : (List<HiHealthKitData>) list) {
                PointRecord record = new PointRecord(data.getType(), data.getStartTime(), data.getEndTime(),
                        query.getSampleType() == 2104 ? data.getDoubleValue() : data.getIntValue());
                fillDeviceInfo(data, record);
                records.add(record);
            }
            return;
        }
        Log.w("HiHealthKit", "point data null");
    }

    /**
     * Items that are not HiHealthKitData are skipped, and a null list adds nothing.
     */
    static void handleSetData(List list, List records) {
        if (list != null) {
            new StringBuilder("handleSetData size = ").append(list.size());
            for (Object item : list) {
                if (item instanceof HiHealthKitData) {
                    HiHealthKitData data = (HiHealthKitData) item;
                    SetRecord record = new SetRecord(data.getType(), data.getMap(), data.getStartTime(), data.getEndTime());
                    fillDeviceInfo(data, record);
                    records.add(record);
                }
            }
        }
    }

    /**
     * Every element must be a HealthRecord for the cast to succeed.
     */
    static void applySampleType(List records, int sampleType) {
        for (Object record : records) {
            ((HealthRecord) record).sampleType = sampleType;
        }
    }

    // Maps the remote error code to the code reported to the caller.
    static int mapErrorCode(int errorCode) {
        // Codes 0, 1, 2, 1001, 1002, 1003 and 100000 pass through unchanged, 3 and 7 become 2, and
        // everything else becomes 4. For example, 7 returns 2 and 500 returns 4.
        if (errorCode != 0 && errorCode != 1 && errorCode != 2) {
            if (errorCode == 3 || errorCode == 7) {
                return 2;
            }
            if (errorCode != 100000) {
                switch (errorCode) {
                    case 1001:
                    case 1002:
                    case 1003:
                        break;
                    default:
                        return 4;
                }
            }
        }
        return errorCode;
    }
}

/*
 * Reports step data from a hardware step counter using helpers supplied by the host. Daily steps
 * come from DingTalkProxy when one is registered, and the activity-recognition permission is
 * requested through PermissionRequestProxy. Below Android Q (API 29) ACTIVITY_RECOGNITION is not a
 * runtime permission, so it is treated as granted, as it is when DingTalkProxy reports a normal
 * channel type. The class keeps no state, so its lifecycle methods do nothing.
 */
package com.lanlerex.ldl.lesc.pedometersdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.lanlerex.ldl.lesc.callback.PermissionCallback;
import com.lanlerex.ldl.lesc.callback.RequestPermissionListener;
import com.lanlerex.ldl.lesc.pedometer.Pedometer;
import com.lanlerex.ldl.lesc.proxy.DingTalkProxy;
import com.lanlerex.ldl.lesc.proxy.PermissionRequestProxy;
import com.lanlerex.ldl.lesc.proxy.api.PedometerProxy;
import com.lanlerex.ldl.lesc.scope.PermissionChecker;
import com.lanlerex.ldl.lesc.scope.Scope;

import java.util.Date;

import unnamed.Logger;

public class SensorPedometer implements Pedometer, PermissionChecker, Scope {

    private static final String TAG = "SensorPedometer";
    /**
     * Handed to the proxy's requestPermissions, and the result comes back through the proxy's
     * callback.
     */
    private static final int REQUEST_CODE = 1001;

    public static final String DATA_SOURCE = "sensor";
    private static final String[] SENSOR_PERMISSIONS = {
            Manifest.permission.ACTIVITY_RECOGNITION,
    };

    @Override
    public int readDailyStep() {
        // With no DingTalkProxy registered the count is 0, which cannot be told apart from zero
        // steps walked.
        DingTalkProxy dingTalkProxy = PedometerProxy.get(DingTalkProxy.class);
        if (dingTalkProxy != null) {
            int step = dingTalkProxy.getSensorDailyStep();
            Logger.debug(TAG, "readDailyStep dingTalkProxy: " + step);
            return step;
        }
        Logger.debug(TAG, "readDailyStep 0");
        return 0;
    }

    @Override
    public int readStep(Date date) {
        return 0;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean checkPermission(Context context) {
        try {
            DingTalkProxy dingTalkProxy = PedometerProxy.get(DingTalkProxy.class);
            // A normal channel type short-circuits to granted before any system check, so in that
            // case ACTIVITY_RECOGNITION is never consulted.
            if (dingTalkProxy != null && dingTalkProxy.isNormalChannelType()) {
                return true;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return true;
            }
            boolean permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
            Logger.debug(TAG, "checkPermission permission：" + permission);
            return permission;
        } catch (Throwable throwable) {
            Logger.error(TAG, "checkPermission.error：" + throwable);
            return false;
        }
    }

    @Override
    public void checkPermission(Context context, PermissionCallback callback) {
        try {
            DingTalkProxy dingTalkProxy = PedometerProxy.get(DingTalkProxy.class);
            if (dingTalkProxy != null && dingTalkProxy.isNormalChannelType()) {
                callback.onPermissionResult(true, 0);
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                callback.onPermissionResult(true, 0);
                return;
            }
            boolean permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
            Logger.debug(TAG, "checkPermission permission：" + permission);
            // Code 1 means granted and 0 means not granted. The shortcut branches also pass 0, but
            // with granted set to true, and an exception gives false with -1.
            callback.onPermissionResult(permission, permission ? 1 : 0);
        } catch (Throwable throwable) {
            callback.onPermissionResult(false, -1);
            Logger.error(TAG, "checkPermission.error：" + throwable);
        }
    }

    @Override
    public void requestPermission(Activity targetActivity, final RequestPermissionListener listener) {
        // Unlike checkPermission, this method does not consult DingTalkProxy. Below Q the listener
        // is granted immediately without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            listener.onPermissionGranted();
            return;
        }
        try {
            PermissionRequestProxy proxy = PedometerProxy.get(PermissionRequestProxy.class);
            if (proxy == null) {
                Logger.info(TAG, "requestPermission.PermissionRequestProxy not implement!");
                // Sends "-1" when no requester is registered and "0" when the proxy reports a
                // denial. An exception is only logged, and the listener is not called.
                listener.onPermissionDenied("-1");
                return;
            }
            proxy.requestPermissions(targetActivity, SENSOR_PERMISSIONS, REQUEST_CODE, new PermissionRequestProxy.PermissionsResultCallback() {
                @Override
                public final void onPermissionGranted() {
                    listener.onPermissionGranted();
                    Logger.debug(TAG, "requestPermission onPermissionGranted");
                }

                @Override
                public final void onPermissionDenied() {
                    listener.onPermissionDenied("0");
                    Logger.debug(TAG, "requestPermission onPermissionDenied");
                }
            });
        } catch (Throwable throwable) {
            Logger.error(TAG, "requestPermission.error：" + throwable);
        }
    }

    @Override
    public boolean isSupported(Context context) {
        if (context != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // Reports support if the step-counter system feature is declared or, on Lollipop and
            // later, a default TYPE_STEP_COUNTER sensor exists. A null context always yields
            // false.
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                            (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDataSource() {
        return DATA_SOURCE;
    }
}

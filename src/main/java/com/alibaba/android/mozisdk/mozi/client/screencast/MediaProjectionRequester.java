/*
 * Turns the user's screen capture consent into an Intent the cast can use. requestPermission
 * passes on a consent Intent already held, or launches the system consent screen from the host
 * activity and fails this round. requestScreenCast then returns the consent Intent. When both the
 * app's target SDK and the device are at Q or above, it first starts and binds
 * ScreenCastAppService with a foreground notification. The public projectionActive flag, which
 * this class only reads, is checked after the bind so that a canceled request fails.
 */
package com.alibaba.android.mozisdk.mozi.client.screencast;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.AppVersion;
import unnamed.CallbackUtils2;
import unnamed.ErrorInfo2;

/**
 * 请求ScreenCast
 * <pre>
 *      target sdk >= 29 时需先启动录屏前台服务
 * </pre>
 */
public class MediaProjectionRequester {
    private Context context;

    /**
     * Read once the service has bound: false there stops the service and fails the request as
     * canceled.
     */
    public boolean projectionActive;

    /** Request code of the screen capture consent the host activity asks for. */
    public static final int REQUEST_SCREEN_CAPTURE = 0x5c5c;

    public MediaProjectionRequester(Context context) {
        this.context = context;
    }

    /**
     * 申请屏幕录制
     * @param factory               创建前台服务通知，为空时申请失败
     * @param intent                录屏授权结果
     * @param callback              if success callback with MediaProjection Intent
     */
    public final void requestScreenCast(NotificationFactory factory, final Intent intent, final DDCallback<Intent> callback) {
        // 无需前台服务时直接回调
        if (!needsForegroundService()) {
            CallbackUtils2.notifySuccess(callback, intent);
            return;
        }
        Notification notification = null;
        if (factory != null) {
            notification = factory.createScreenCastNotification();
        }
        if (notification == null) {
            // The foreground service cannot start without a notification, so the request fails
            // before any service is started.
            CallbackUtils2.notifyFail(callback, ErrorInfo2.create("notification is necessary for screen cast foreground service with target sdk >= 29"));
            return;
        }

        // Runs after the bind completes and re-checks projectionActive, because the flag may have
        // changed while the service was starting.
        final DDCallback<Void> projectionCallback = new DDCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (!projectionActive) {
                    if (needsForegroundService()) {
                        context.stopService(new Intent(context, ScreenCastAppService.class));
                    }
                    CallbackUtils2.notifyFail(callback, ErrorInfo2.create("screen cast request canceled"));
                    return;
                }
                CallbackUtils2.notifySuccess(callback, intent);
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
                CallbackUtils2.notifyFail(callback, errorInfo);
            }
        };

        // The notification rides in the start Intent under the key mcs_notification. The service
        // is started first and bound with flags 0, so the bind alone would not create it.
        Intent noti = new Intent(context, ScreenCastAppService.class);
        noti.putExtra("mcs_notification", notification);
        AppVersion.startService(context, noti);
        context.bindService(noti, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Unbinds at once, since the connection only signals that the started service is
                // up. The service keeps running because it was started, not just bound.
                context.unbindService(this);
                CallbackUtils2.notifySuccess(projectionCallback, (Void) null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, 0);
    }

    /**
     * The user's consent to capture the screen: a consent result already at hand is passed on;
     * otherwise the host activity asks the user, and the result comes back with the next cast
     * request, so this one fails.
     */
    public final void requestPermission(Intent permissionIntent, Activity hostActivity, DDCallback<Intent> callback) {
        if (permissionIntent != null) {
            CallbackUtils2.notifySuccess(callback, permissionIntent);
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null || hostActivity == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.create("screen capture not available"));
            return;
        }
        hostActivity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        CallbackUtils2.notifyFail(callback, ErrorInfo2.create("screen capture consent requested"));
    }

    /**
     * 系统Q（10）及其以上版本系统的service，以targetSDK为29为判断标准
     * @return  true if need foreground service
     */
    private boolean needsForegroundService() {
        // Both the app's target SDK and the running system must be at Q (API 29) or above. For
        // example, target 28 on an Android 10 device gives false, and the service is skipped.
        return AppVersion.getTargetSdkVersion(context) >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}

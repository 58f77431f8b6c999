package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil;

/** Whether the app holds the microphone and camera permissions a meeting needs, and may draw its float window. */
public final class FloatPermissionUtils {

    private FloatPermissionUtils() {
    }

    public static boolean hasAudioPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** The app may draw over other apps. */
    public static boolean hasFloatPermission(Context context) {
        return context != null && Settings.canDrawOverlays(context);
    }

    public static boolean canShowFloatWindow(Context context) {
        return hasFloatPermission(context);
    }

    /** Tells listener whether the app may write a picture into the gallery (from Android 10 on it needs no permission). */
    public static void checkStoragePermission(Context context, PermissionCheckUtil.OnPermissionCheckListener listener) {
        listener.onPermissionGranted(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
}

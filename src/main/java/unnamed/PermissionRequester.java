/*
 * Every request overload ends in requestPermissions(Activity, int, String[], PermissionCallback).
 * That method sets the callback's activity and grants at once when all permissions are held. It
 * denies when the activity is not alive, and otherwise adds a RequestFragment carrying the runtime
 * permissions still missing. The fragment asks in onCreate. In onRequestPermissionsResult it
 * removes itself and calls grant, onNeverAsk or onDenied. The check helpers test the overlay
 * permission through Settings.canDrawOverlays rather than checkSelfPermission.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the callback the outcome. Permissions already granted
 * answer at once; the others are asked for through a headless fragment on the activity, whose
 * result is handed to the callback. The overlay permission is not a runtime permission: without
 * it the system settings page for it is opened and the request counts as denied.
 */
public final class PermissionRequester {

    private static final String OVERLAY = "android.permission.SYSTEM_ALERT_WINDOW";
    private static final String TAG = "PermissionRequester.fragment";

    private PermissionRequester() {
    }

    // ---------------------------------------------------------------- checks

    public static boolean hasPermission(Context context, String permission) {
        // A null context or permission counts as not granted, so hasPermissions reports it as
        // missing.
        if (context == null || permission == null) {
            return false;
        }
        if (OVERLAY.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(String permission) {
        return hasPermission(AppContextHolder.getInstance().getContext(), permission);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // A null array asks for nothing, so it counts as granted, and a request with it grants at
        // once.
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }

    public static boolean lacksPermissions(Context context, String[] permissions) {
        return !hasPermissions(context, permissions);
    }

    /** Some of the permissions were refused before, so a reason should be shown first. */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        if (activity == null || permissions == null) {
            return false;
        }
        for (String p : permissions) {
            // Returns true on the first missing permission for which the system advises a
            // rationale. A null activity or array gives false.
            if (!hasPermission(activity, p) && activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    /** Tells the user the permissions are needed and where to grant them. */
    public static void showRationale(final Activity activity, String[] permissions) {
        if (!ActivityUtils.canShowDialog(activity)) {
            return;
        }
        // Nothing is shown when the activity cannot show a dialog. The positive button opens this
        // app's details page in system settings, where the user can grant the permissions by hand.
        new android.app.AlertDialog.Builder(activity)
                .setMessage(R.string.unnamed_permission_rationale)
                .setPositiveButton(R.string.unnamed_permission_settings, (dialog, which) -> openAppSettings(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // A missing settings screen makes startActivity throw; the failure is only logged, so the
        // button then does nothing.
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Logger.log("PermissionRequester", "no settings page: " + e);
        }
    }

    // ---------------------------------------------------------------- requests

    public static void request(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        requestPermissions(activity, requestCode, permissions, callback);
    }

    public static void request(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        requestPermissions(fragment, requestCode, permissions, callback);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String[] permissions, PermissionCallback callback) {
        requestPermissions(fragment == null ? null : fragment.getActivity(), requestCode, permissions, callback);
    }

    /** Runs onGranted when every permission is granted; nothing happens otherwise. */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, final Runnable onGranted) {
        // Only grant is overridden, so a denial or never-ask ends in the base class's empty
        // onDenied and onGranted is not run.
        requestPermissions(activity, requestCode, permissions, new PermissionCallback() {
            @Override
            public void grant() {
                if (onGranted != null) {
                    onGranted.run();
                }
            }
        });
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        requestPermissions(activity, 0, permissions, callback);
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        // The activity is set on the callback before any answer, even one given at once, so the
        // callback methods can read mActivity.
        if (callback != null) {
            callback.mActivity = activity;
        }
        // This check comes before the alive check, so permissions already held are granted even
        // for a finishing activity.
        if (hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.grant();
            }
            return;
        }
        if (!ActivityUtils.isActivityAlive(activity)) {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        List<String> runtime = new ArrayList<>();
        // A missing overlay permission stops the loop: its settings page opens and the callback is
        // denied at once, so no runtime permission in the same array is asked for. A held overlay
        // permission is simply skipped.
        for (String p : permissions) {
            if (OVERLAY.equals(p)) {
                if (!Settings.canDrawOverlays(activity)) {
                    try {
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())));
                    } catch (RuntimeException e) {
                        Logger.log("PermissionRequester", "no overlay settings page: " + e);
                    }
                    if (callback != null) {
                        callback.onDenied();
                    }
                    return;
                }
            } else if (!hasPermission(activity, p)) {
                runtime.add(p);
            }
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = runtime.toArray(new String[0]);
        // Only the low 8 bits of the code go to the fragment, so 300 becomes 44, while the
        // fragment tag keeps the full code.
        fragment.requestCode = requestCode & 0xff;
        fragment.callback = callback;
        FragmentManager fm = activity.getFragmentManager();
        // commitAllowingStateLoss adds the fragment even after the activity has saved its state,
        // where commit would throw.
        fm.beginTransaction().add(fragment, TAG + requestCode).commitAllowingStateLoss();
    }

    /** Headless fragment that asks for the permissions and hands the answer to the callback. */
    @SuppressWarnings("deprecation")
    public static final class RequestFragment extends android.app.Fragment {
        String[] permissions;
        int requestCode;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The callback is lost with the request as well, so a request cut off this way never
            // gets an answer.
            if (permissions == null) {
                // Recreated by the system without its request: nothing to ask.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] asked, int[] results) {
            Activity activity = getActivity();
            // Results {GRANTED, DENIED} give granted false. If the system then advises no
            // rationale for the second permission, neverAsk becomes true and onNeverAsk follows.
            // An empty or null result counts as denied.
            boolean granted = results != null && results.length > 0;
            boolean neverAsk = false;
            if (results != null) {
                for (int i = 0; i < results.length; i++) {
                    if (results[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        if (activity != null && !activity.shouldShowRequestPermissionRationale(asked[i])) {
                            neverAsk = true;
                        }
                    }
                }
            }
            // getFragmentManager is null once the fragment is detached, and then the removal is
            // skipped.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.grant();
            } else if (neverAsk) {
                callback.onNeverAsk();
            } else {
                callback.onDenied();
            }
        }
    }
}

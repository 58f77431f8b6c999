package com.alibaba.android.user.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

import org.json.JSONException;
import org.json.JSONObject;

/** Device facts and small rules of the login pages. */
public final class LoginUtils {
    private static final String PREFS = "login_utils";
    private static final String KEY_LAST_ACCOUNT = "last_login_account";
    private static final String KEY_LOGIN_FLAG = "login_flag";
    /** Two login clicks closer than this are one click. */
    private static final long MIN_CLICK_INTERVAL_MS = 1000L;

    private LoginUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The area code the number field starts with. */
    public static String getDefaultAreaCode() {
        return "+86";
    }

    public static void saveLastLoginAccount(Context context, String account) {
        prefs(context).edit().putString(KEY_LAST_ACCOUNT, account).apply();
    }

    /** A login can start with a number that has digits after the area code. */
    public static boolean canStartLogin(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        int dash = phone.indexOf('-');
        return dash >= 0 && dash < phone.length() - 1;
    }

    /** A click counts when the last one was long enough ago. */
    public static boolean isClickAllowed(long lastClickTime) {
        return SystemClock.elapsedRealtime() - lastClickTime >= MIN_CLICK_INTERVAL_MS;
    }

    public static boolean isAlipayEntryEnabled() {
        return GaeaConfigInterface.getInstance().getBoolean("contact", "login_alipay_entry_enable_android", false, false);
    }

    /** Whether the device is an emulator, judged from its build fields. */
    public static boolean isSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public static boolean isSimulator(Activity activity) {
        return isSimulator((Context) activity);
    }

    /** Device info the login request carries, as JSON text. */
    public static String buildDeviceInfo(Context context, boolean isSimulator) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("simulator", isSimulator);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }

    /** Whether the device has a ready SIM card. */
    public static boolean a(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** Device info for an upstream-SMS login, with whether the SIM card is valid. */
    public static String a(Activity activity, boolean isValidSimCard) {
        String base = buildDeviceInfo(activity, isSimulator(activity));
        try {
            JSONObject info = new JSONObject(base);
            info.put("validSim", isValidSimCard);
            return info.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A session id the server gave (above 0). */
    public static boolean b(long sessionId) {
        return sessionId > 0L;
    }

    /** Whether the login flag (a login started before on this device) is set. */
    public static boolean isLoginFlagSet(Context context) {
        return prefs(context).getBoolean(KEY_LOGIN_FLAG, false);
    }

    /** The extra the password login carries: "1" with the login flag set, else empty. */
    public static String getLoginExtra(Context context, boolean loginFlag) {
        return loginFlag ? "1" : "";
    }

    /** The login type a login source names: the source itself, "pwd" when there is none. */
    public static String parseLoginType(String loginSource) {
        return TextUtils.isEmpty(loginSource) ? "pwd" : loginSource;
    }

    /** Tells the user the number is not registered; the listener runs on confirm. */
    public static void showUnregisteredDialog(Activity activity, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("This number is not registered.")
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

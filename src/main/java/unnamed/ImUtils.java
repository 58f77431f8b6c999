/*
 * Groups independent helpers for the IM module that read the Doraemon running mode, cloud and
 * contact settings, device resources and system properties. getBottomInset falls back to
 * hasNavigationBar below API 23, and getFileName only accepts paths that isLocalPath recognises.
 * Only isImmersiveSupported keeps state, caching its first answer in a static field.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.settings.CloudSetting;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class ImUtils {
    /**
     * Null until isImmersiveSupported first runs, after which it holds that answer for the
     * lifetime of the process.
     */
    private static Boolean immersiveEnabled;

    public static boolean isDebugMode() {
        return Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    }

    private static boolean isGrayMode() {
        return Doraemon.getRunningMode() == Doraemon.MODE_GRAY;
    }

    public static void logDebugError(String tag, String message) {
        if (isDebugMode()) {
            Log.e(tag, message);
        }
    }

    public static boolean isDebugOrGray() {
        return isDebugMode() || isGrayMode();
    }

    /**
     * 是否是VIP用户
     *
     * @return 是vip返回true
     */
    public static boolean isVipUser() {
        CloudSetting vipSetting = CloudSettingManager.getInstance().getSetting(CloudSetting.SettingKeys.VIP_USER.getModule(), CloudSetting.SettingKeys.VIP_USER.getKey());
        if (vipSetting == null) {
            return false;
        }
        // The setting value is parsed as an int with 0 as the fallback, and any positive number
        // counts as VIP.
        return NumberParser.parseInt(vipSetting.getValue(), 0) > 0;
    }

    public static String encodeUri(String text) {
        String index = null;
        // Returns null for null or empty text, and also when encoding throws; the exception is
        // only logged.
        try {
            if (!TextUtils.isEmpty(text)) {
                index = Uri.encode(text);
            }
        } catch (Exception e) {
            ImLogger.logInfo("IMUtils", "encodeString Exception e = " + e.getMessage());
        }

        return index;
    }

    public static int getBottomInset(View view) {
        // From API 23 the stable bottom inset of the root window is used, and 0 is returned when
        // the insets are null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets windowInsets = view.getRootWindowInsets();
            if (windowInsets != null) {
                return windowInsets.getStableInsetBottom();
            }
        } else if (hasNavigationBar(view.getContext())) {
            // Below API 23 the platform navigation_bar_height dimension is read, but only when
            // hasNavigationBar reports a visible bar.
            int resourceId = view.getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return view.getContext().getResources().getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    /**
     * Decides whether a navigation bar is shown by combining the platform config_showNavigationBar
     * flag, the qemu.hw.mainkeys system property read by reflection, and a navigationbar_is_min
     * setting. A property value of "1" or a minimised bar means hidden, "0" forces it shown, and
     * anything else falls back to the resource flag. If the reflection or the settings access
     * throws, the resource flag alone decides. With a null context, or when RomUtils says not to
     * check, it returns false.
     */
    private static boolean hasNavigationBar(Context context) {
        boolean show = false;
        if (context != null && RomUtils.shouldCheckNavigationBar()) {
            boolean hasNavigationBar = false;
            Resources rs = context.getResources();
            int id;
            if (rs != null && (id = rs.getIdentifier("config_showNavigationBar", "bool", "android")) > 0) {
                hasNavigationBar = rs.getBoolean(id);
            }

            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method method = systemPropertiesClass.getMethod("get", new Class[]{String.class});
                String navBarOverride = (String) method.invoke(systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
                boolean disableNavBar = false;
                // Before API 21 the setting is read from Settings.System and later from
                // Settings.Global; a missing setting reads as 0, meaning not minimised.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    disableNavBar = 1 == Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
                } else {
                    disableNavBar = 1 == Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
                }

                if (!"1".equals(navBarOverride) && !disableNavBar) {
                    if ("0".equals(navBarOverride)) {
                        show = true;
                    } else {
                        show = hasNavigationBar;
                    }
                } else {
                    show = false;
                }
            } catch (Exception e) {
                ImLogger.logInfo("IMUtils", StringUtils.concat(new String[]{"checkNavigationBarShow Exception = ", e.getMessage()}));
                show = hasNavigationBar;
            }
        }

        return show;
    }

    public static boolean isLocalPath(String filename) {
        return filename != null && (filename.startsWith("/") || filename.toLowerCase().startsWith("file:"));
    }

    public static String getFileName(String filename) {
        if (!TextUtils.isEmpty(filename) && isLocalPath(filename)) {
            // For "/sdcard/a.png" the result is "a.png". A path ending in a slash gives null, and
            // a "file:" string without any slash is returned whole.
            int pos = filename.lastIndexOf(47);
            if (pos >= 0) {
                int index = pos + 1;
                return index < filename.length() ? filename.substring(index) : null;
            } else {
                return filename;
            }
        } else {
            return null;
        }
    }

    /**
     * Copies the non-null elements in order into an array sized to the list; a null or empty list
     * gives null.
     */
    public static Long[] toLongArray(List<Long> list) {
        if (list != null && !list.isEmpty()) {
            Long[] result = new Long[list.size()];
            int index = 0;
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                Long value = (Long) iterator.next();
                if (value != null) {
                    result[index] = value;
                    ++index;
                }
            }

            return result;
        } else {
            return null;
        }
    }

    public static boolean isRimetPackage() {
        return "com.alibaba.android.rimet".equals(AppContextHolder.getInstance().getContext().getPackageName());
    }

    public static String randomUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid == null ? "" : uuid.toString().replace("-", "");
    }

    /**
     * 环境类型为 1 时，为传入的url增加 "pre-" 前缀，使其变成预发环境Url
     *
     * @param url url
     * @return 处理后的url
     */
    public static String toPreUrl(final String url) {
        if (ContactInterface.getInstance().getEnvironment() != 1) {
            return url;
        }
        if (url.contains("https://")) {
            return url.replace("https://", "https://" + "pre-");
        }
        if (url.contains("http://")) {
            return url.replace("http://", "http://" + "pre-");
        }
        return url;
    }

    /**
     * 结果会被缓存
     */
    public static boolean isImmersiveSupported() {
        // The first call decides for the whole process: false when the badge gray switch is off,
        // otherwise true only on the ROMs RomUtils recognises when they run API 33 or higher.
        if (immersiveEnabled != null) {
            return immersiveEnabled;
        }
        boolean enableXiaomiDriver = ImGrayUtil.isXiaomiBadgeOpt();
        if (!enableXiaomiDriver) {
            immersiveEnabled = false;
            return false;
        }
        boolean isVersionEligible = false;
        if (RomUtils.isPrimaryRom() || RomUtils.isSecondaryRom()) {
            isVersionEligible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        }
        immersiveEnabled = isVersionEligible;
        return isVersionEligible;
    }

    /**
     * Clamps to the range 0 to 1, so -0.5 gives 0 and 1.7 gives 1; NaN fails both comparisons and
     * is returned as NaN.
     */
    public static float clampUnit(double value) {
        if (value < 0.0) {
            value = 0.0;
        } else if (value > 1.0) {
            value = 1.0;
        }
        return (float) value;
    }

    /** The Xiaomi badge optimisation is on by default on Xiaomi's ROMs. */
    public static boolean isXiaomiBadgeOptDefault() {
        return RomUtils.isPrimaryRom() || RomUtils.isSecondaryRom();
    }
}

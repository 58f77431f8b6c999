/*
 * Static helpers for facts about the device and app: the processor name parsed once from
 * /proc/cpuinfo and cached, the Android id, the first signing certificate as text, and the active
 * network type as a code string. getProcessorName gives the same result as getCpuName.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The processor of this device, from /proc/cpuinfo ("Hardware", else "model name"). */
public final class DeviceInfoUtils {

    /**
     * Cached result, where null means not read yet. An empty string is cached too, so a failed or
     * empty read is not retried.
     */
    private static String cpuName;

    private DeviceInfoUtils() {
    }

    /**
     * Synchronized so that concurrent first calls read the file once and all see the same cached
     * value.
     */
    public static synchronized String getCpuName() {
        if (cpuName != null) {
            return cpuName;
        }
        String hardware = null;
        String model = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon hold no key and value and are skipped. A line "Hardware\t:
                // X" gives the key "Hardware" and the value "X".
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                // Only the first Hardware line and the first model name line are kept; later
                // repeats are ignored.
                if (hardware == null && name.equals("Hardware")) {
                    hardware = line.substring(colon + 1).trim();
                } else if (model == null && name.equals("model name")) {
                    model = line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            // On a read error, values found before it are still used below.
            LiveLogger.log("DeviceInfoUtils-getCpuName: ", e.getMessage());
        }
        // Hardware is preferred over model name, and with neither the result is empty.
        cpuName = hardware != null ? hardware : (model != null ? model : "");
        return cpuName;
    }

    public static String getProcessorName() {
        return getCpuName();
    }

    /** This install's device identifier (the system's Android id). */
    public static String getIdentifier() {
        return Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app's signing certificate, as text; "" when it can't be read. */
    public static String getSignature(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first certificate is used; a missing or empty array gives empty text.
            return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The network as a number: 0 none, 1 Wi-Fi, 2 mobile, 3 other. */
    public static String getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network and an active one that is not connected both count as none.
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "2" : "3";
    }
}

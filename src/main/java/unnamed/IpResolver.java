package unnamed;

import android.text.TextUtils;

import ali.mmpc.util.AdResourceUtils;

/**
 * A 5-digit cast code names a projector on this phone's network: the number is the low 16 bits of
 * its IPv4 address, the high half is this phone's own. Other codes name no address (null).
 */
public final class IpResolver {
    private IpResolver() {
    }

    public static String decode(String castCode) {
        if (TextUtils.isEmpty(castCode) || castCode.length() != 5 || !TextUtils.isDigitsOnly(castCode)) {
            return null;
        }
        int low = Integer.parseInt(castCode);
        String local = AdResourceUtils.getLocalIpAddress();
        String[] parts = local == null ? new String[0] : local.split("\\.");
        if (low > 0xFFFF || parts.length != 4) {
            return null;
        }
        return parts[0] + "." + parts[1] + "." + (low >> 8) + "." + (low & 0xFF);
    }
}

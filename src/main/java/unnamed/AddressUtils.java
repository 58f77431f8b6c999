package unnamed;

import android.text.TextUtils;

/** Names of mail addresses. */
public final class AddressUtils {

    private AddressUtils() {
    }

    /** The alias when there is one, else the address's part before '@'; null when both are empty. */
    public static String getName(String address, String alias) {
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        int at = address.indexOf('@');
        return at > 0 ? address.substring(0, at) : address;
    }
}

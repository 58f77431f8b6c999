/*
 * Builds the preference key marking that the rate window was shown for a business key.
 */
package unnamed;

public final class RateWindowUtils {
    public static String getRateWindowShownKey(String bizKey) {
        return StringUtils.concat(new String[]{"k_rate_window_showed_", bizKey});
    }
}

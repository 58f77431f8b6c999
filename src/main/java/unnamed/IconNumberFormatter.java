/*
 * Turns a non-negative count into a string by appending the string resource for each decimal
 * digit; a negative count gives null.
 */
package unnamed;

public final class IconNumberFormatter {
    private static int[] DIGIT_ICONS =
            {ResourceIds2.StringIds.icon_chat_NO0, ResourceIds2.StringIds.icon_chat_NO1, ResourceIds2.StringIds.icon_chat_NO2, ResourceIds2.StringIds.icon_chat_NO3,
                    ResourceIds2.StringIds.icon_chat_NO4, ResourceIds2.StringIds.icon_chat_NO5, ResourceIds2.StringIds.icon_chat_NO6, ResourceIds2.StringIds.icon_chat_NO7,
                    ResourceIds2.StringIds.icon_chat_NO8, ResourceIds2.StringIds.icon_chat_NO9};

    public static String format(int count) {
        if (count < 0)
            return null;
        StringBuilder builder = new StringBuilder();
        for (char digit: String.valueOf(count).toCharArray()) {
            // 48 is the code of '0'
            int icon = digit - 48;
            // Always true for the digits of a non-negative number; for 205 the result joins the
            // strings for 2, 0 and 5.
            if (icon >= 0 && icon < 10) {
                builder.append(ResourceUtils.getString(DIGIT_ICONS[icon]));
            }
        }
        return builder.toString();
    }
}

// Stand-in for the RTC engine's string helper: the pieces joined in order, null written as "null".
package owt.base.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static String getAppendString(Object... pieces) {
        StringBuilder sb = new StringBuilder();
        if (pieces != null) {
            for (Object piece : pieces) {
                sb.append(piece);
            }
        }
        return sb.toString();
    }
}

package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * String helpers: building strings from pieces without separator (concat/join), emptiness checks,
 * shortening for display.
 */
public class StringUtils {

    protected StringUtils() {
    }

    /** The pieces one after the other, as StringBuilder.append would write them. */
    public static String concat(String... pieces) {
        if (pieces == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String piece : pieces) {
            sb.append(piece);
        }
        return sb.toString();
    }

    public static String concat(Object... pieces) {
        if (pieces == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object piece : pieces) {
            sb.append(piece);
        }
        return sb.toString();
    }

    public static String concatObjects(Object... pieces) {
        return concat(pieces);
    }

    public static String join(String... pieces) {
        return concat(pieces);
    }

    public static String join(Object... pieces) {
        return concat(pieces);
    }

    public static String getAppendString(String... pieces) {
        return concat(pieces);
    }

    public static String getAppendString(Object... pieces) {
        return concat(pieces);
    }

    /** The first piece is a format, the others its arguments. */
    public static String format(String... parts) {
        if (parts == null || parts.length == 0) {
            return "";
        }
        Object[] args = new Object[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            return String.format(Locale.US, parts[0], args);
        } catch (RuntimeException e) {
            return concat(parts);
        }
    }

    public static String formatLog(String msg) {
        return "[" + Thread.currentThread().getName() + "] " + msg;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static String nullSafe(String s) {
        return s == null ? "" : s;
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String toSafeString(String s) {
        return s == null ? "" : s;
    }

    public static String defaultString(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    /** The number the text holds, or null when it holds none. */
    public static Integer toInteger(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "k1=v1,k2=v2" in the map's order; "" for null or empty. */
    public static String convertMapToString(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * Display width: characters outside Latin-1 (CJK and the like) count 2, others 1, so a width
     * limit of 10 allows 5 Chinese characters or 10 letters.
     */
    public static int getDisplayWidth(String s) {
        if (s == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            width += cp > 0xFF ? 2 : 1;
            i += Character.charCount(cp);
        }
        return width;
    }

    /** At most maxLength characters; a cut text ends in "...". */
    public static String ellipsize(String s, int maxLength) {
        if (s == null || maxLength <= 0 || s.codePointCount(0, s.length()) <= maxLength) {
            return s;
        }
        if (maxLength <= 3) {
            return s.substring(0, s.offsetByCodePoints(0, maxLength));
        }
        return s.substring(0, s.offsetByCodePoints(0, maxLength - 3)) + "...";
    }

    public static String truncate(String s, int maxLength) {
        return ellipsize(s, maxLength);
    }

    public static String subStringWithLength(String s, int maxLength) {
        return ellipsize(s, maxLength);
    }

    /** The first web link in the text, or null when there is none. */
    public static LinkSpec parseLink(String text) {
        if (isEmpty(text)) {
            return null;
        }
        Matcher m = Patterns.WEB_URL.matcher(text);
        if (!m.find()) {
            return null;
        }
        return new LinkSpec(m.group(), m.start(), m.end());
    }

    /** Mentions written with open ids ("@openId") shown with the names the map gives. */
    public static String formatAtText(String text, Map<Long, String> atOpenIds) {
        if (isEmpty(text) || atOpenIds == null || atOpenIds.isEmpty()) {
            return text;
        }
        String result = text;
        for (Map.Entry<Long, String> e : sortedByMentionLength(atOpenIds)) {
            if (e.getKey() != null && e.getValue() != null) {
                result = result.replace("@" + e.getKey(), "@" + e.getValue());
            }
        }
        return result;
    }

    /**
     * Replaces each "@name" found in the map's keys by the mention the map gives for it
     * (name -> uid, written "@uid").
     */
    public static String applyAtMap(String text, Map<String, ?> atMap) {
        if (isEmpty(text) || atMap == null || atMap.isEmpty()) {
            return text;
        }
        String result = text;
        for (Map.Entry<String, ?> e : sortedByMentionLength(atMap)) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            String key = e.getKey().startsWith("@") ? e.getKey() : "@" + e.getKey();
            result = result.replace(key, "@" + e.getValue());
        }
        return result;
    }

    /** The map's entries, longest mention first, so a name never replaces part of a longer one. */
    private static <K, V> List<Map.Entry<K, V>> sortedByMentionLength(Map<K, V> map) {
        List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
                return mentionLength(b.getKey()) - mentionLength(a.getKey());
            }
        });
        return entries;
    }

    private static int mentionLength(Object key) {
        if (key == null) {
            return 0;
        }
        String name = String.valueOf(key);
        return name.startsWith("@") ? name.length() : name.length() + 1;
    }

    /** Equal strings, both null included. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

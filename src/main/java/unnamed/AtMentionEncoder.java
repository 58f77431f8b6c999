package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Mentions of custom roles in message text are written as the role's id; while the text goes
 * somewhere that must not touch them, each becomes a placeholder ("{R0}"...) and is put back after.
 */
public final class AtMentionEncoder {

    private AtMentionEncoder() {
    }

    public static String encodeRoleIds(String text, List<Long> roleIds, Map<String, String> map) {
        if (text == null || roleIds == null) {
            return text;
        }
        String out = text;
        int i = map.size();
        for (Long id : roleIds) {
            if (id == null) {
                continue;
            }
            String value = String.valueOf(id);
            if (out.contains(value)) {
                String key = "{R" + i++ + "}";
                map.put(key, value);
                out = out.replace(value, key);
            }
        }
        return out;
    }

    public static String decodeRoleIds(String text, Map<String, String> map) {
        if (text == null || map == null) {
            return text;
        }
        String out = text;
        for (Map.Entry<String, String> e : map.entrySet()) {
            out = out.replace(e.getKey(), e.getValue());
        }
        return out;
    }

    /** The text of an @ mention of name, closed by the space that carries its span. */
    public static String encode(String name) {
        return "@" + name + " ";
    }

    /** Each "@name" of the map's keys written as the mention the map gives for it. */
    public static String encode(String text, Map<String, String> map) {
        return StringUtils.applyAtMap(text, map);
    }
}

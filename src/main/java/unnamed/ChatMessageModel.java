package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ChatMessageModel {
    public int messageType;

    public String content;

    public String summaryText;

    public String sourceName;

    public String sourceId;

    public String sourceUrl;

    public Map<String, String> extras;

    /**
     * Returns null both when no extras exist and when the key is absent.
     */
    public final String getExtra(String str) {
        Map<String, String> map = extras;
        if (map != null) {
            return map.get(str);
        }
        return null;
    }

    /**
     * The map is created on first put; returning this allows chained calls.
     */
    public final ChatMessageModel putExtra(String str, String str2) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(str, str2);
        return this;
    }
}

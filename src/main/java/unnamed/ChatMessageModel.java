/*
 * Holds one message as public mutable fields, plus a string-to-string extras map that stays null
 * until the first putExtra call creates it.
 */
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
     * Returns null both when the map was never created and when it lacks the key.
     */
    public final String getExtra(String key) {
        if (extras != null) {
            return extras.get(key);
        }
        return null;
    }

    public final ChatMessageModel putExtra(String key, String value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
        return this;
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The emotions an earlier search found for a text. */
public final class EmotionSearchResult {

    public final String key;
    public final List<Object> items;

    private EmotionSearchResult(String key, List<Object> items) {
        this.key = key;
        this.items = items;
    }

    /** Null when nothing was searched for the text. */
    public static EmotionSearchResult match(List<String> searched, String key) {
        if (searched == null) {
            return null;
        }
        return new EmotionSearchResult(key, new ArrayList<Object>(searched));
    }
}

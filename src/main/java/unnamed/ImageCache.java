/*
 * Keeps, for each image url, the local id it was saved under, in one process-wide concurrent map
 * shared by all callers.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The local ids of images already downloaded, by their url. */
public final class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    private static final Map<String, String> LOCAL_IDS = new ConcurrentHashMap<>();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public static String getLocalId(String url) {
        return url == null ? null : LOCAL_IDS.get(url);
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null url or local id is skipped; saving
     * again for the same url replaces its id.
     */
    public static void putLocalId(String url, String localId) {
        if (url != null && localId != null) {
            LOCAL_IDS.put(url, localId);
        }
    }
}

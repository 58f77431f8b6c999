package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The saved pieces of chat screenshots, one PNG file each in the app's cache ("screenshot"), by key.
 */
public final class ScreenshotCache {
    private static final ScreenshotCache INSTANCE = new ScreenshotCache();
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    /** Where one piece is saved. */
    public static final class Entry {
        public final String key;
        public final File file;

        Entry(String key, File file) {
            this.key = key;
            this.file = file;
        }

        /** Writes the picture to the entry's file; false when it can't be written. */
        public boolean save(Bitmap bitmap) {
            if (bitmap == null) {
                return false;
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                ImLogger.logStrings("ScreenshotCache", "save failed: ", e.getMessage());
                return false;
            }
        }
    }

    public static ScreenshotCache getInstance() {
        return INSTANCE;
    }

    /** The entry of key, made when first asked for. */
    public Entry obtain(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            File dir = new File(AppContextHolder.getInstance().getContext().getCacheDir(), "screenshot");
            entry = new Entry(key, new File(dir, key + ".png"));
            entries.put(key, entry);
        }
        return entry;
    }

    public Entry get(String key) {
        return entries.get(key);
    }
}

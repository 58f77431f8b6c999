// Stand-in for the long-link media id service, client and server together: media ids ("@lwp" + key) are
// given out by the in-memory media store for stored files, and resolve to those files' URLs.
// Format: "@lwp<key>_<type>_<width>_<height>"; "lwpmedia://<media id>" is its URI form.
package com.selrovel.protocol.media;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class MediaIdManager {

    public static final String PREFIX = "@lwp";
    public static final String URI_SCHEME = "lwpmedia";
    private static final Map<String, String> PATHS = new ConcurrentHashMap<>();

    private MediaIdManager() {
    }

    public static String newMediaKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Records the stored file of a key and answers its media id (type and size read from the file). */
    public static String register(String key, String path, String name) {
        PATHS.put(key, path);
        MediaType type = typeOf(name);
        int w = 0;
        int h = 0;
        if (type.name().startsWith("IMAGE")) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            w = Math.max(0, o.outWidth);
            h = Math.max(0, o.outHeight);
        }
        return PREFIX + key + "_" + type.ordinal() + "_" + w + "_" + h;
    }

    public static boolean isMediaIdString(String s) {
        return s != null && s.startsWith(PREFIX) && parse(s) != null;
    }

    public static boolean isMediaIdUri(String s) {
        return s != null && s.startsWith(URI_SCHEME + "://");
    }

    /** The URL of a media id's stored file; anything that is not a media id comes back unchanged. */
    public static String transferToHttpUrl(String s) {
        if (s == null) {
            return null;
        }
        String id = isMediaIdUri(s) ? s.substring((URI_SCHEME + "://").length()) : s;
        MediaId m = parse(id);
        if (m == null) {
            return s;
        }
        String path = PATHS.get(m.getKey());
        return path != null ? Uri.fromFile(new File(path)).toString() : s;
    }

    public static String convertToUrl(String mediaId) {
        return transferToHttpUrl(mediaId);
    }

    /** The media id inside a media URI path ("/@lwp..." or "@lwp..."), or null. */
    public static String transferToMediaIdFromUrl(String path) {
        if (path == null) {
            return null;
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        return isMediaIdString(p) ? p : null;
    }

    public static MediaId transferToMediaIdObj(String mediaId) {
        return mediaId == null ? null : parse(mediaId);
    }

    private static MediaId parse(String s) {
        if (!s.startsWith(PREFIX)) {
            return null;
        }
        String[] parts = s.substring(PREFIX.length()).split("_");
        if (parts.length != 4 || parts[0].isEmpty()) {
            return null;
        }
        try {
            int t = Integer.parseInt(parts[1]);
            MediaType type = t >= 0 && t < MediaType.values().length ? MediaType.values()[t] : MediaType.FILE;
            return new MediaId(parts[0], type, Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static MediaType typeOf(String name) {
        String n = name == null ? "" : name.toLowerCase(java.util.Locale.ROOT);
        if (n.endsWith(".gif")) {
            return MediaType.IMAGE_GIF;
        }
        if (n.endsWith(".png")) {
            return MediaType.IMAGE_PNG;
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return MediaType.IMAGE_JPG;
        }
        if (n.endsWith(".webp")) {
            return MediaType.IMAGE_WEBP;
        }
        if (n.endsWith(".amr") || n.endsWith(".aac") || n.endsWith(".m4a") || n.endsWith(".mp3")) {
            return MediaType.AUDIO;
        }
        if (n.endsWith(".mp4") || n.endsWith(".3gp")) {
            return MediaType.VIDEO;
        }
        return MediaType.FILE;
    }
}

package unnamed;

import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;

/** Media ids of uploaded files as the urls they are fetched from. */
public final class MediaIdUtils {

    private MediaIdUtils() {
    }

    public static String toUrl(String mediaId) {
        return MediaIdManager.transferToHttpUrl(mediaId);
    }

    /** The media id a media id string or media URI stands for, or null for any other url. */
    public static MediaId toMediaId(String url) {
        if (MediaIdManager.isMediaIdUri(url)) {
            url = url.substring((MediaIdManager.URI_SCHEME + "://").length());
        }
        return MediaIdManager.transferToMediaIdObj(url);
    }
}

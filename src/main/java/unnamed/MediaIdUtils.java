package unnamed;

import com.selrovel.protocol.media.MediaIdManager;

/** Media ids of uploaded files as the urls they are fetched from. */
public final class MediaIdUtils {

    private MediaIdUtils() {
    }

    public static String toUrl(String mediaId) {
        return MediaIdManager.transferToHttpUrl(mediaId);
    }
}

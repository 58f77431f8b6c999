package unnamed;

import android.text.TextUtils;

import com.selrovel.protocol.media.MediaIdManager;

/** The download URL of a media id; a URL is answered as it is. */
public final class MediaUrlUtils {

    private MediaUrlUtils() {
    }

    public static String getMediaUrl(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return null;
        }
        return MediaIdManager.isMediaIdString(mediaId) ? MediaIdManager.convertToUrl(mediaId) : mediaId;
    }
}

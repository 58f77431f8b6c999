package unnamed;

import com.selrovel.protocol.media.MediaIdManager;

/** Media ids turned into the URLs they are downloaded from. */
public final class MediaIdResolver {
    private static final MediaIdResolver INSTANCE = new MediaIdResolver();

    private MediaIdResolver() {
    }

    public static MediaIdResolver getInstance() {
        return INSTANCE;
    }

    /** The http URL of a media id; null when it names none. */
    public String resolveUrl(String mediaId) {
        return MediaIdManager.transferToHttpUrl(mediaId);
    }
}

package unnamed;

import com.selrovel.protocol.media.MediaIdManager;

/** A text emotion's background media: its url and how the image loader should take it. */
public final class EmotionMediaParser {
    /** Animated backgrounds (gif media) are loaded as they are; others are decoded as still pictures. */
    static final int OPTION_ANIMATED = 1;
    static final int OPTION_STILL = 0;

    private EmotionMediaParser() {
    }

    public static String getMediaUrl(String mediaId) {
        return MediaIdManager.isMediaIdString(mediaId) ? MediaIdManager.transferToHttpUrl(mediaId) : mediaId;
    }

    public static int getImageOption(String mediaId) {
        String url = getMediaUrl(mediaId);
        return url != null && url.toLowerCase(java.util.Locale.ROOT).endsWith(".gif") ? OPTION_ANIMATED : OPTION_STILL;
    }
}

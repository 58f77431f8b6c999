package unnamed;

/** Media ids resolved to download URLs. */
public final class MediaUtil2 {

    private MediaUtil2() {
    }

    /** The URL of a media id (a URL as it is); null for an empty one. */
    public static String getResolvedUrl(String mediaId) {
        return MediaUrlUtils.getMediaUrl(mediaId);
    }
}

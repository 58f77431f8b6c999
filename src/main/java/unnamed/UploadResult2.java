package unnamed;

/** What an upload gives back: the media id (and its authorised form), URL, checksum, DLP status. */
public class UploadResult2 {
    public String mediaId;
    public String authMediaId;
    public String url;
    public String md5;
    public int dlpStatus;
    public long size;

    /** The authorised media id when there is one, else the plain media id. */
    public String getMediaIdV2() {
        return authMediaId != null && !authMediaId.isEmpty() ? authMediaId : mediaId;
    }
}

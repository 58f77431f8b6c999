package unnamed;

/** A request for one dentry (file) of a space; withDetail asks for its details too. */
public class DentryRequest {
    public final String spaceId;
    public final String fileId;
    public boolean withDetail;

    public DentryRequest(String spaceId, String fileId) {
        this.spaceId = spaceId;
        this.fileId = fileId;
    }
}

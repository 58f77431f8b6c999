package unnamed;

/** The user id as the update service knows it: the MD5 of the uid, so the uid itself is not sent. */
public final class AdhocIdUtils {

    private AdhocIdUtils() {
    }

    public static String toAdhocId(String uid) {
        return Md5Utils.md5(uid);
    }
}

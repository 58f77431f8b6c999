package unnamed;

/** Builds ids out of parts. */
public final class StringBuilderUtils {

    private StringBuilderUtils() {
    }

    /**
     * The peer id of a single chat: its cid "uid1:uid2" with the user's own uid taken out, e.g.
     * "100:200" and 100 give 200. A cid of another form gives 0.
     */
    public static long buildPeerId(String cid, long myUid) {
        String[] uids = cid == null ? new String[0] : cid.split(":");
        if (uids.length != 2) {
            return 0L;
        }
        return NumberParser.toLong(String.valueOf(myUid).equals(uids[0]) ? uids[1] : uids[0], 0L);
    }
}

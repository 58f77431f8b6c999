package unnamed;

/** The name the anchor goes by in a live: the user's own nick. */
public final class NickResolver {

    private NickResolver() {
    }

    /** The nick for a live in conversation cid (the same in every conversation). */
    public static String resolve(String cid) {
        return UserEngine.getInstance().getNick();
    }
}

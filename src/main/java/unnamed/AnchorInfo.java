package unnamed;

/** The anchor of a live as the title bar shows it. */
public final class AnchorInfo {

    private AnchorInfo() {
    }

    /** An anchor's nick and avatar. */
    public static final class Entry {
        public final String nick;
        public final String avatarMediaId;

        public Entry(String nick, String avatarMediaId) {
            this.nick = nick;
            this.avatarMediaId = avatarMediaId;
        }
    }
}

package unnamed;

/** What a page shows instead of the profile's own values (the nick a chat gives the user). */
public class ProfileOverride {

    private final String nickOverride;

    public ProfileOverride(String nickOverride) {
        this.nickOverride = nickOverride;
    }

    public boolean hasNickOverride() {
        return nickOverride != null;
    }

    public String getNickOverride() {
        return nickOverride;
    }
}

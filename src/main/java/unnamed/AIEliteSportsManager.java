package unnamed;

/** The AI sports session in progress: its sport type, the page it came from (spm) and its channel. */
public final class AIEliteSportsManager {
    private static final AIEliteSportsManager INSTANCE = new AIEliteSportsManager();

    public String sportType;
    public String spm;
    public String channel;

    public static AIEliteSportsManager getInst() {
        return INSTANCE;
    }
}

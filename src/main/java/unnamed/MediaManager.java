package unnamed;

/** The media library's settings: the toggle that says whether its own codecs may be used. */
public final class MediaManager {
    private static final MediaManager INSTANCE = new MediaManager();

    /** Asked before the library's own codecs are used; null means they are not. */
    public volatile FeatureToggle mediaEnabler;

    private MediaManager() {
    }

    public static MediaManager getInstance() {
        return INSTANCE;
    }
}

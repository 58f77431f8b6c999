package unnamed;

/** The chat module's pages reached by url. */
public final class ImPageUrls {
    /** The voice-to-text settings; its address is not in the sources, so the link opens nothing. */
    public static final String TRANSLATE_SETTING_URL = null;

    private ImPageUrls() {
    }
}

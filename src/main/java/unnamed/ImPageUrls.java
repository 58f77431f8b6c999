package unnamed;

/** The chat module's pages reached by url. */
public final class ImPageUrls {
    /** The voice-to-text settings. */
    public static final String TRANSLATE_SETTING_URL = "https://h5.app.example/im/translate_setting.html";

    private ImPageUrls() {
    }
}

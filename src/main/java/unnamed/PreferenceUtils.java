package unnamed;

/** The preferences of {@link PreferenceStore} under another name. */
public final class PreferenceUtils extends PreferenceStore {
    private PreferenceUtils() {
    }
}

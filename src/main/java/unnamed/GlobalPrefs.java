package unnamed;

/** The app's default preferences of {@link PreferenceStore} under another name. */
public final class GlobalPrefs extends PreferenceStore {
    private GlobalPrefs() {
    }
}

package unnamed;

/**
 * The state of the sensitive (recording, calling) apps last noted for a meeting instance, e.g.
 * "pause_..." when the meeting was paused for one. "None" when nothing was noted.
 */
public final class SensitiveAppStateHelper {
    private static final String KEY_PREFIX = "sensitive_app_state_";

    private SensitiveAppStateHelper() {
    }

    public static String getState(String instanceId) {
        String state = PreferenceHelper.getString(AppContextHolder.getInstance().getContext(), KEY_PREFIX + instanceId, "");
        return StringUtils4.isEmpty(state) ? "None" : state;
    }
}

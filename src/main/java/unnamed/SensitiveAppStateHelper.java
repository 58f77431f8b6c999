package unnamed;

/**
 * The state of the sensitive (recording, calling) apps last noted, as the lifecycle tracker keeps
 * it. "None" when nothing was noted.
 */
public final class SensitiveAppStateHelper {

    private SensitiveAppStateHelper() {
    }

    public static String getState(String instanceId) {
        String state = SensitiveLifecycleTracker.getSensitiveAppState();
        return StringUtils.isEmpty(state) ? "None" : state;
    }
}

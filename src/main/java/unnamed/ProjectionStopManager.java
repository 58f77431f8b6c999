package unnamed;

/** When a cast stops, the privacy cover over the app's screens goes. */
public final class ProjectionStopManager {
    private static final ProjectionStopManager INSTANCE = new ProjectionStopManager();

    public static ProjectionStopManager getInstance() {
        return INSTANCE;
    }

    public void onStopped() {
        PrivacyOverlayManager.getInstance().hide();
    }
}

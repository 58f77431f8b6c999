package unnamed;

import com.youku.multiscreen.Client;

/** The live being cast to a device, if any: one at a time. */
public final class ProjectionManager {

    private static final ProjectionManager INSTANCE = new ProjectionManager();

    private volatile ProjectionInfo current;
    private volatile boolean muted;

    private ProjectionManager() {
    }

    public static ProjectionManager getInstance() {
        return INSTANCE;
    }

    public boolean isProjection() {
        return current != null;
    }

    public ProjectionInfo getCurrentProjectionInfo() {
        return current;
    }

    /** Casts the live to the device; a live cast before stops. */
    public void startProjection(String uuid, Client device) {
        current = new ProjectionInfo(uuid, device);
        LiveLogger.log("ProjectionManager-start ", uuid);
    }

    public void stopProjection() {
        current = null;
    }

    /** Mutes the device the live is cast to; false when nothing is cast. */
    public boolean setMute(boolean mute) {
        if (current == null) {
            return false;
        }
        muted = mute;
        return true;
    }

    public boolean isMuted() {
        return muted;
    }

    /** Whether the cast SDK was set up: its stand-in needs no setup (it finds no device). */
    public boolean hasInit() {
        return true;
    }
}

package unnamed;

import java.util.Map;

/**
 * Scenes of the live module that were going on when the app last stopped (anchor, audience,
 * replay), kept in their own preferences until reported as a "scene_live_abort" count each.
 */
public final class LiveSceneRecorder {

    static final String FILE = "live_scene_recorder";

    private LiveSceneRecorder() {
    }

    public static void save(String scene, String value) {
        PreferenceStore.putString(FILE, scene, value);
    }

    public static void remove(String scene) {
        PreferenceStore.remove(FILE, scene);
    }

    /** Reports and forgets every scene kept. */
    public static void reportPendingScenes() {
        Map<String, ?> pending = PreferenceStore.open(FILE).getAll();
        for (Map.Entry<String, ?> entry : pending.entrySet()) {
            SpmTracker.getInstance().commitCountEvent("live", "scene_live_abort", entry.getKey(), 1.0);
            LiveLogger.log("LiveSceneRecorder-report ", entry.getKey(), "=", entry.getValue());
        }
        PreferenceStore.open(FILE).edit().clear().apply();
    }
}

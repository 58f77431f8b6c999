package unnamed;

import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.avbase.scene.ILiveSceneFactory;
import com.alibaba.android.avbase.scene.LiveType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The scene factory of each kind of live, registered by the container that shows it. */
public final class LiveSceneRegistry {

    private static final Map<LiveType, ILiveSceneFactory> FACTORIES = new ConcurrentHashMap<>();

    private LiveSceneRegistry() {
    }

    public static void register(LiveType type, ILiveSceneFactory factory) {
        if (type != null && factory != null) {
            FACTORIES.put(type, factory);
        }
    }

    /** Removes the factory only when it is the one registered. */
    public static void unregister(LiveType type, ILiveSceneFactory factory) {
        if (type != null && factory != null) {
            FACTORIES.remove(type, factory);
        }
    }

    /** A new scene of the kind; null when no container registered one. */
    public static ILiveScene createScene(LiveType type) {
        ILiveSceneFactory factory = type == null ? null : FACTORIES.get(type);
        return factory == null ? null : factory.createScene();
    }
}

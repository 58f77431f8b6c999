package unnamed;

import com.alibaba.android.dingtalk.livebase.slot.ILivePlayingActionPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The models a live page hands its action plugins: the page attaches each plugin's own model to
 * the action model it passes, and a plugin looks its model up by type.
 */
public final class PluginModelHelper {
    private static final Map<ILivePlayingActionPlugin.ActionModel, List<Object>> MODELS =
            Collections.synchronizedMap(new WeakHashMap<ILivePlayingActionPlugin.ActionModel, List<Object>>());

    private PluginModelHelper() {
    }

    /** Attaches models to actionModel; returns actionModel. */
    public static ILivePlayingActionPlugin.ActionModel attach(ILivePlayingActionPlugin.ActionModel actionModel, Object... models) {
        if (actionModel != null) {
            List<Object> list = new ArrayList<>();
            Collections.addAll(list, models);
            MODELS.put(actionModel, list);
        }
        return actionModel;
    }

    /** The model of type that actionModel is or carries; null when it has none. */
    public static <T> T getModel(ILivePlayingActionPlugin.ActionModel actionModel, Class<T> type) {
        if (actionModel == null) {
            return null;
        }
        if (type.isInstance(actionModel)) {
            return type.cast(actionModel);
        }
        List<Object> models = MODELS.get(actionModel);
        if (models != null) {
            for (Object model : models) {
                if (type.isInstance(model)) {
                    return type.cast(model);
                }
            }
        }
        return null;
    }
}

package unnamed;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The components of an MCS client, in the order they were added; each is attached to the client
 * as it is added.
 */
public class ComponentManager {
    protected final List<BaseSubscriber> components = new CopyOnWriteArrayList<>();
    private final McsClientInterface client;

    public ComponentManager(McsClientInterface client) {
        this.client = client;
    }

    public void addComponent(BaseSubscriber component) {
        if (component == null || components.contains(component)) {
            return;
        }
        components.add(component);
        component.creating = true;
        try {
            component.attachClient(client);
        } finally {
            component.creating = false;
        }
    }

    public void removeComponent(BaseSubscriber component) {
        components.remove(component);
    }

    /** The first component that is a cls, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<? extends BaseSubscriber> cls) {
        if (cls == null) {
            return null;
        }
        for (BaseSubscriber component : components) {
            if (cls.isInstance(component)) {
                return (T) component;
            }
        }
        return null;
    }
}

/*
 * Base for handlers of compressor events. A subclass names one event type in its constructor and
 * can add more types later; it implements exec to act on events.
 */
package unnamed;

import com.alibaba.laiwang.photokit.compress.CompressEventType;

import java.util.EnumSet;
import java.util.Set;

/** Handles the compressor's events of the kinds it listens to. */
public abstract class CompressEventHandler {
    private final Set<CompressEventType> listenTypes = EnumSet.noneOf(CompressEventType.class);

    protected CompressEventHandler(CompressEventType type) {
        listenTypes.add(type);
    }

    public void addListenType(CompressEventType type) {
        listenTypes.add(type);
    }

    public abstract void exec(CompressEvent event);
}

/*
 * Per-stream render figures: a frame counter that RenderStatsInterceptor reads and resets, and the
 * render type.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class RenderStats {

    public final AtomicLong renderFrameCount = new AtomicLong();
    public String renderType;
}

// Stand-in for the RTC engine's camera preview frame: its bytes and a reference count; the
// bytes are dropped when the last holder releases it.
package owt.base;

import java.util.concurrent.atomic.AtomicInteger;

public class PreviewFrame {
    private final AtomicInteger refCount = new AtomicInteger(1);
    private volatile byte[] data;

    public PreviewFrame(byte[] data) {
        this.data = data;
    }

    /** The frame's bytes (NV21 or NV12), null once released. */
    public byte[] getData() {
        return data;
    }

    public void retain() {
        refCount.incrementAndGet();
    }

    public void release() {
        if (refCount.decrementAndGet() == 0) {
            data = null;
        }
    }
}

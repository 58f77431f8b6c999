/*
 * Wraps a VideoFrame together with a stream id, the sink that made it, draw rects, a transform and
 * a texture id, and keeps its own reference count beside the buffer's. The count starts at 1. Once
 * a release leaves it at 1 or less, released is set, and later retain and release calls no longer
 * touch the count or the buffer.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameSink;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.webrtc.mozi.VideoFrame;

public final class TrackedVideoFrame extends VideoFrame {
    final McsVideoFrameSink sink;
    final String streamId;
    final AtomicInteger refCount = new AtomicInteger(1);
    public final AtomicBoolean released = new AtomicBoolean();
    /** When set, a drawer reuses the texture of its last draw instead of drawing this frame again. */
    final AtomicBoolean skipDecodeDrawFrameDone = new AtomicBoolean();
    int textureId = 0;
    FrameMonitor monitor = null;
    final Rect destRect = new Rect(),
            canvasRect = new Rect(),
            cropRect = new Rect();
    final Matrix transform = new Matrix();

    public TrackedVideoFrame(String streamId, VideoFrame frame, McsVideoFrameSink sink) {
        super(frame.getBuffer(), frame.getRotation(), frame.getExtraRotation(), frame.getTimestampNs(), frame.isKeyframe(), frame.getSsrc());

        this.streamId = streamId;
        this.sink = sink;
    }

    @Override
    public final void retain() {
        if (!released.get()) {
            refCount.incrementAndGet();
            super.retain();
        }
        if (monitor != null) {
            monitor.addFrame(this);
        }
    }

    @Override
    public final void release() {
        if (!released.get()) {
            // A frame put into the cache goes from 1 to 2; when it is replaced, release takes it
            // to 1, marks it released and releases the buffer once.
            released.set(refCount.decrementAndGet() <= 1);
            super.release();
        }
        if (monitor != null) {
            monitor.removeFrame(this);
        }
    }
}

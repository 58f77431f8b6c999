/*
 * Draws one tracked frame at a time through drawers handed in by a provider, turning the frame's
 * rects and transform into GL coordinates and a fit-scaling matrix. Before each draw it reports
 * the first frame and any size or rotation change to rendererEvents. The owning view sets the
 * package fields, mostly under lock. release marks the renderer dead so later frames are dropped,
 * and it releases the last drawer.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameSink;
import com.alibaba.android.mozisdk.mozi.client.render.frame.drawer.FrameGlDrawer;
import com.alibaba.android.mozisdk.mozi.client.render.frame.drawer.IFrameDrawer;
import com.alibaba.android.mozisdk.mozi.client.render.frame.drawer.IFrameDrawerProvider;

import org.webrtc.mozi.Logging;
import org.webrtc.mozi.RendererCommon;
import org.webrtc.mozi.VideoFrame;

public final class FrameEglRender implements McsVideoFrameSink {
    private final Matrix drawMatrix = new Matrix();
    private IFrameDrawer lastDrawer;

    final RectF roundRadius = new RectF();

    /**
     * Guards released, the report state, mirrored, viewAspectRatio and roundRadius; the owning
     * view takes it when it changes them.
     */
    final Object lock = new Object();

    boolean released = false;

    boolean firstFrameReported = false;

    int frameWidth;

    int frameHeight;

    int frameRotation;

    volatile boolean mirrored;

    volatile float viewAspectRatio;

    RendererCommon.RendererEvents rendererEvents;

    boolean syncDraw = false;

    public FrameEglRender() {

    }

    public final void release() {
        synchronized (lock) {
            released = true;
            if (lastDrawer != null) {
                lastDrawer.release();
            }
        }
    }

    @Override
    public final void onRenderFrame(final TrackedVideoFrame frame, final IFrameDrawerProvider drawerProvider) {
        // With syncDraw only the released check and reporting hold the lock and the draw runs
        // outside it, so release can run while a draw is in progress; otherwise the whole draw
        // holds the lock.
        if (syncDraw) {
            synchronized (lock) {
                if (released) {
                    return;
                }

                reportFrame(frame);
            }

            drawFrame(frame, drawerProvider);
            return;
        }
        synchronized (lock) {
            if (released) {
                return;
            }

            reportFrame(frame);
            drawFrame(frame, drawerProvider);
        }
    }

    private void drawFrame(final TrackedVideoFrame frame, final IFrameDrawerProvider drawerProvider) {
        final Rect destRect = frame.destRect;
        final Rect cropRect = frame.cropRect;
        final Rect canvasRect = frame.canvasRect;
        final float frameAspectRatio = frame.getRotatedWidth() / (float) frame.getRotatedHeight();
        final float drawAspectRatio = viewAspectRatio != 0 ? viewAspectRatio : frameAspectRatio;

        // Scale to fit ContentMode.
        final float scaleX, scaleY;
        // A 16:9 frame (1.78) in a square view (1.0) has the larger ratio, so scaleY is 1 and
        // scaleX is 1/1.78 = 0.5625. With viewAspectRatio still 0 both scales are 1.
        if (frameAspectRatio > drawAspectRatio) {
            scaleY = 1f;
            scaleX = (drawAspectRatio / frameAspectRatio);
        } else {
            scaleX = 1f;
            scaleY = (frameAspectRatio / drawAspectRatio);
        }

        drawMatrix.reset();
        // Pre-operations apply in reverse, so a point goes through the frame transform, the shift
        // to the origin, the scale, the optional mirror and then the shift back.
        drawMatrix.preTranslate(0.5F, 0.5F);
        if (mirrored) {
            drawMatrix.preScale(-1.0F, 1.0F);
        }

        drawMatrix.preScale(scaleX, scaleY);
        drawMatrix.preTranslate(-0.5F, -0.5F);
        drawMatrix.preConcat(frame.transform);

        FrameGlDrawer drawer = drawerProvider.getFrameGlDrawer();
        final boolean useRoundRadius = roundRadius.left > 0 || roundRadius.top > 0 || roundRadius.right > 0 || roundRadius.bottom > 0;
        IFrameDrawer currentDrawer = drawerProvider.getFrameDrawer(frame.streamId);
        if (useRoundRadius) {
            drawer.a(roundRadius, cropRect.width(), cropRect.height());
        }

        if (frame.textureId != 0) {
            // Y is flipped from a top-left origin to GL's bottom-left: a canvas 1000 high with
            // crop top 100 and height 300 gives y = 1000 - 400 = 600.
            drawer.a(frame.textureId, cropRect.left, canvasRect.height() - (cropRect.top + cropRect.height()), cropRect.width(),
                    cropRect.height(), useRoundRadius);
        }

        currentDrawer.drawFrame(frame, drawer, drawMatrix,
                destRect.left, canvasRect.height() - (destRect.top + destRect.height()), destRect.width(),
                destRect.height(), useRoundRadius && destRect.width() == cropRect.width() && destRect.height() == cropRect.height());

        // When the provider hands out a different drawer for this stream, the previous one is
        // released, so only the newest drawer stays held.
        if (lastDrawer != null && lastDrawer != currentDrawer) {
            lastDrawer.release();
        }
        lastDrawer = currentDrawer;
    }

    // Reports {@code frame} to {@link #rendererEvents}, if it is the first frame or the resolution
    // changed.
    private void reportFrame(VideoFrame frame) {
        if (!firstFrameReported) {
            firstFrameReported = true;
            logMessage("Reporting first rendered frame.");
            if (rendererEvents != null) {
                rendererEvents.onFirstFrameRendered();
            }
        }
        // Rotated sizes are compared, but the event carries the buffer's own size and the
        // rotation: a 640x480 buffer at 90 degrees is stored as 480x640 and reported as 640x480,
        // rotation 90.
        if (frameWidth != frame.getRotatedWidth() || frameHeight != frame.getRotatedHeight()
                || frameRotation != frame.getRotation()) {
            logMessage("Reporting frame resolution changed to " + frame.getBuffer().getWidth() + "x" + frame.getBuffer().getHeight()
                    + " with rotation " + frame.getRotation());
            if (rendererEvents != null) {
                rendererEvents.onFrameResolutionChanged(
                        frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
            }

            frameWidth = frame.getRotatedWidth();
            frameHeight = frame.getRotatedHeight();
            frameRotation = frame.getRotation();
        }
    }

    private static void logMessage(String message) {
        Logging.d("FrameEglRender", "frame" + message);
    }
}

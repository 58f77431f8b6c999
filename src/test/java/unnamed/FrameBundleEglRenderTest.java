/*
 * Checks that a TextureViewEglRender gives up its EGL surface inside onSurfaceTextureDestroyed,
 * even while its render thread is blocked. A custom EglPool hands the render a known
 * EglController. Through that controller the test reaches the render handler and reads whether a
 * surface is held.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.mozi.EglBase;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import owt.conference.egl.EglController;
import owt.conference.egl.EglPool;

/** A texture view's render lets go of its EGL surface before the view's destroy call returns. */
@RunWith(RobolectricTestRunner.class)
public class FrameBundleEglRenderTest {

    @Test
    public void aDestroyedTextureIsReleasedBeforeTheCallbackReturnsEvenWhileTheRenderThreadIsBusy() throws Exception {
        final EglController controller = new EglController();
        FrameBundleEglRender.TextureViewEglRender render = new FrameBundleEglRender.TextureViewEglRender("test");
        render.setEglPool(new EglPool() {
            @Override
            public EglController create(EglBase.Context sharedContext, int[] configAttributes) {
                return controller;
            }
        });
        render.init(null, null, null);
        SurfaceTexture texture = new SurfaceTexture(0);
        render.onSurfaceTextureAvailable(texture, 640, 360);
        Handler renderThread = controller.getRenderHandler("test");
        final CountDownLatch busy = new CountDownLatch(1);
        // Keeps the render thread busy for 300 ms; the latch confirms this task is running, so the
        // destroy call below arrives while the thread cannot take new work.
        renderThread.post(() -> {
            busy.countDown();
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
        });
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        assertTrue(controller.hasSurface());

        render.onSurfaceTextureDestroyed(texture);
        // Checked as soon as the call returns, while the render thread still sleeps, so a release
        // merely posted to that thread would fail here.
        assertFalse(controller.hasSurface());
        render.release2();
    }
}

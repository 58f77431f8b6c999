// Stand-in for the RTC engine's EGL controller of one render (a GL renderer): it runs a render
// thread for the work posted to it and remembers whether a surface is bound; no EGL context or
// surface is made and nothing is drawn.
package owt.conference.egl;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

public class EglController {
    private HandlerThread renderThread;
    private volatile boolean hasSurface;

    public synchronized Handler getRenderHandler(String name) {
        if (renderThread == null) {
            renderThread = new HandlerThread(name);
            renderThread.start();
        }
        return new Handler(renderThread.getLooper());
    }

    public boolean hasSurface() {
        return hasSurface;
    }

    public void createSurface(Surface surface) {
        hasSurface = true;
    }

    public void createSurface(SurfaceTexture surfaceTexture) {
        hasSurface = true;
    }

    public void makeCurrent() {
    }

    public void swapBuffers() {
    }

    public void detachCurrent() {
    }

    public void releaseSurface() {
        hasSurface = false;
    }

    public synchronized void release() {
        hasSurface = false;
        if (renderThread != null) {
            renderThread.quitSafely();
            renderThread = null;
        }
    }
}

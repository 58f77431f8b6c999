// Stand-in for the RTC engine's EGL wrapper: no GL context is made; it only stands for the shared context object.
package org.webrtc.mozi;

public interface EglBase {

    /** Lock shared by the engine's EGL users. */
    Object lock = new Object();

    /** A shareable EGL context. */
    interface Context {
    }

    static EglBase create() {
        return new EglBase() {
            private final Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void makeCurrent() {
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void makeCurrent();

    void release();
}

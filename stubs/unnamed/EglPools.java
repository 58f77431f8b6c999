// Stand-in for the RTC engine's holder of its default EGL pool.
package unnamed;

import owt.conference.egl.EglPool;

public final class EglPools {
    private static final EglPool DEFAULT = new EglPool();

    private EglPools() {
    }

    public static EglPool defaultPool() {
        return DEFAULT;
    }
}

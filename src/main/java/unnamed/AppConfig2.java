/*
 * Holds one shared instance, created on the first getInstance call, with an enabled flag, a
 * counter and a static maxCount of 10.
 */
package unnamed;

public final class AppConfig2 {
    static int maxCount = 10;

    boolean enabled = true;

    int counter;

    private AppConfig2() {
    }

    public static AppConfig2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {
        private static final AppConfig2 INSTANCE = new AppConfig2();

        private InstanceHolder() {
        }
    }
}

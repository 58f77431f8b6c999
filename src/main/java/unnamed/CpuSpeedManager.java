package unnamed;

/**
 * Raises the CPU's speed for a while after the launch, where the device offers it. No vendor
 * boost interface is present, so boosting does nothing.
 */
public final class CpuSpeedManager {

    public static final class Holder {
        public static final CpuSpeedManager INSTANCE = new CpuSpeedManager();

        private Holder() {
        }
    }

    /** Asks the device to run the CPU faster. */
    public static final class Speeder {
        public void boost() {
        }
    }

    public final Speeder speeder = new Speeder();

    private CpuSpeedManager() {
    }
}

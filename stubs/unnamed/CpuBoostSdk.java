// Stand-in for the chip vendors' CPU-boost SDK: no vendor boost interface is present, so no
// device is supported and a boost request does nothing.
package unnamed;

public final class CpuBoostSdk {

    public static final class Holder {
        public static final CpuBoostSdk INSTANCE = new CpuBoostSdk();

        private Holder() {
        }
    }

    /** The vendor's booster. */
    public static final class Booster {

        public boolean isSupport() {
            return false;
        }

        /** Runs the CPU at high speed for durationMs. */
        public void setBoost(int durationMs) {
        }
    }

    public final Booster booster = new Booster();

    private CpuBoostSdk() {
    }
}

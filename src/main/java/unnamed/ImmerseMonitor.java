/*
 * Reports whether an immersive page instance was created. Success goes to a success rate point,
 * and failure goes to a failure rate point with its code and reason, both under module im_immerse
 * and point instance.
 */
package unnamed;

/** Counts how opening an immersive sheet's page went: succeeded, or failed with a code. */
public final class ImmerseMonitor {
    private static final String MODULE = "im_immerse";

    /**
     * Java creates the instance only when getInstance is first called. The static report method
     * does not use it.
     */
    public static final class Holder {
        private static final ImmerseMonitor INSTANCE = new ImmerseMonitor();

        private Holder() {
        }

        public static ImmerseMonitor getInstance() {
            return INSTANCE;
        }
    }

    private ImmerseMonitor() {
    }

    public static void reportInstanceResult(boolean success, String code, String reason) {
        if (success) {
            SpmTracker.getInstance().commitRateSuccess(MODULE, "instance");
        } else {
            SpmTracker.getInstance().commitRateFail(MODULE, "instance", code, reason);
        }
    }
}

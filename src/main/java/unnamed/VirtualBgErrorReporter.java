package unnamed;

/** Reports a failure of the virtual background engine to the app log. */
public final class VirtualBgErrorReporter {

    private VirtualBgErrorReporter() {
    }

    public static void report(int code, String reason) {
        Logger3.log("VirtualBg", "init failed: " + code + " " + reason);
    }
}

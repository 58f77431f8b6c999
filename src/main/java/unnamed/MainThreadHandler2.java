package unnamed;

/** The main-thread Handler of {@link MainThreadHandler} under another name. */
public final class MainThreadHandler2 extends MainThreadHandler {
    private MainThreadHandler2() {
    }
}

package unnamed;

/** The main-thread Handler of {@link MainThreadHandler} under another name. */
public final class MainHandler2 extends MainThreadHandler {
    private MainHandler2() {
    }
}

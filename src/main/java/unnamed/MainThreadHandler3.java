package unnamed;

/** The main-thread Handler of {@link MainThreadHandler} under another name. */
public final class MainThreadHandler3 extends MainThreadHandler {
    private MainThreadHandler3() {
    }
}

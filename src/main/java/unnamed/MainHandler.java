package unnamed;

/** The main-thread Handler of {@link MainThreadHandler} under another name. */
public final class MainHandler extends MainThreadHandler {
    private MainHandler() {
    }
}

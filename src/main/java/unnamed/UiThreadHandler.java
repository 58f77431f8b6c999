package unnamed;

/** The main-thread Handler of {@link MainThreadHandler} under another name. */
public final class UiThreadHandler extends MainThreadHandler {
    private UiThreadHandler() {
    }
}

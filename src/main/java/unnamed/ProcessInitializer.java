package unnamed;

/**
 * The main process's own setup at the end of the application's create step: the app context
 * holder is marked created. Runs once.
 */
public final class ProcessInitializer {

    private static final ProcessInitializer INSTANCE = new ProcessInitializer();

    private boolean initialized;

    private ProcessInitializer() {
    }

    public static ProcessInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        AppContextHolder.getInstance().init();
    }
}

package unnamed;

/** The mini widgets' monitor, one per process. */
public final class MiniWidgetMonitor {

    public static final class Holder {
        public static final MiniWidgetMonitor INSTANCE = new MiniWidgetMonitor();
    }

    private MiniWidgetMonitor() {
    }
}

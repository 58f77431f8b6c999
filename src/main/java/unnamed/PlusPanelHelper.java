package unnamed;

/**
 * The home screen's "+" panel. It holds nothing beyond the screen's own views, so release() at
 * process end has nothing to free.
 */
public final class PlusPanelHelper {

    private static final PlusPanelHelper INSTANCE = new PlusPanelHelper();

    private PlusPanelHelper() {
    }

    public static PlusPanelHelper getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}

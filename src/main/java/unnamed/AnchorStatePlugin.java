package unnamed;

/** The anchor page's state panel (live or ended, viewers, length), refreshed as the live changes. */
public class AnchorStatePlugin {

    /** Shows the state when told to. */
    public interface StateView {
        void onRefresh(boolean force);
    }

    private final StateView view;

    public AnchorStatePlugin(StateView view) {
        this.view = view;
    }

    /** Shows the state again; force even when nothing seems changed. */
    public void refresh(boolean force) {
        if (view != null) {
            view.onRefresh(force);
        }
    }
}

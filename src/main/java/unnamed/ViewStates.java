package unnamed;

/** The states of a fold's row: active while it holds messages, empty once none are left. */
public final class ViewStates {

    public interface State {
    }

    public static final class ActiveState implements State {
    }

    public static final class EmptyState implements State {
    }

    public static final State ACTIVE = new ActiveState();
    public static final State EMPTY = new EmptyState();

    private ViewStates() {
    }
}

package unnamed;

/**
 * How a session joins: whether it publishes before joining the conference app, and whether it
 * joins the app only once its streams are ready.
 */
public class JoinStrategy {
    private final boolean prePublish;
    private final boolean joinAppAfterStreamReady;

    public JoinStrategy(boolean prePublish, boolean joinAppAfterStreamReady) {
        this.prePublish = prePublish;
        this.joinAppAfterStreamReady = joinAppAfterStreamReady;
    }

    public boolean isPrePublish() {
        return prePublish;
    }

    public boolean isJoinAppAfterStreamReady() {
        return joinAppAfterStreamReady;
    }
}

package unnamed;

/** One live of a live page's play list: what to play. */
public final class LivePlayItem {
    public final LivePlayParams params;

    public LivePlayItem(LivePlayParams params) {
        this.params = params;
    }
}

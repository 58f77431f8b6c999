package unnamed;

/**
 * The replay of a public live: not tied to a conversation, so its info is fetched by uuid alone;
 * it takes no comments here.
 */
public class PublicLivePlayerPlugin extends CidPlayerPlugin {
    /** Opened from a uniform live's page. */
    final boolean fromUniformLive;

    public PublicLivePlayerPlugin(String liveUuid, boolean fromUniformLive) {
        super(null, liveUuid);
        this.fromUniformLive = fromUniformLive;
    }

    @Override
    public boolean shouldHideBarrage() {
        return true;
    }

    @Override
    public IBarragePlayerPlugin getBarragePlayerPlugin() {
        return null;
    }
}

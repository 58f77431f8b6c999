package unnamed;

/**
 * The replay of a class room's live: its info is fetched for the room; a class has no thumb-ups
 * and no comments here.
 */
public class ClassRoomPlayerPlugin extends CidPlayerPlugin {
    final int type;

    public ClassRoomPlayerPlugin(String roomId, String liveUuid, int type) {
        super(roomId, liveUuid);
        this.type = type;
    }

    @Override
    public boolean shouldHidePraiseView() {
        return true;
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

package unnamed;

import com.alibaba.wukong.Callback;

/** The player of the large live room page while that page is open; null otherwise. */
public final class LargeLivePlayerHolder {

    /** The large live room's player, as other modules drive it. */
    public interface ILargeLivePlayer {
        void initPlayer(String path, int bizArea, int livePosition, int like, int quality, int tags, int fixLatency,
                String initialBackground, int room, Callback<Void> callback);

        void playerPlay();

        void playerPause();

        void playerSeekTo(int position);

        int getPlayerPosition();

        void hidePlayer();

        void showPlayer();

        void destroyPlayer();

        void updateDrawingCache();
    }

    private static final LargeLivePlayerHolder INSTANCE = new LargeLivePlayerHolder();

    public ILargeLivePlayer player;

    private LargeLivePlayerHolder() {
    }

    public static LargeLivePlayerHolder getInstance() {
        return INSTANCE;
    }
}

/*
 * Ties a live being watched to one LivePlayData and one LivePlayer, both made with the session and
 * never replaced. init stores the params in the data and reports the live's uuid to LiveSession.
 * playLive hands the stored play object to the player, so init must run first or nothing plays.
 * release destroys the player, drops the listener and releases LiveSession.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.player.ILivePlayer;
import com.alibaba.android.dingtalk.live.player.ISession;
import com.alibaba.android.dingtalk.livebase.LiveStatusListener;

/** A live being watched: its data and the one player that plays it, in a page or a floating window. */
public class LivePlaySession implements ISession {
    /**
     * Final, so getData returns this same object for the session's whole life; init only swaps its
     * playParams.
     */
    private final LivePlayData data = new LivePlayData();
    private final LivePlayer player = new LivePlayer();
    /**
     * Set by register and cleared by unregister and release; a second register replaces the first
     * listener.
     */
    LiveStatusListener statusListener;

    @Override
    public void init(LivePlayParams params) {
        data.playParams = params;
        // The uuid is null when params or their play object is missing, and LiveSession.watch is
        // still called with it.
        LiveSession.watch(params == null || params.playObject == null ? null : params.playObject.uuid);
    }

    @Override
    public LivePlayData getData() {
        return data;
    }

    @Override
    public ILivePlayer getLivePlayer(boolean inFloat) {
        // Both overloads ignore their flags and return the single player, so a page and a floating
        // window share one video kit.
        return player;
    }

    @Override
    public ILivePlayer getLivePlayer(boolean inFloat, boolean fromGroup, boolean fromGroupOne) {
        return player;
    }

    public LivePlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void playLive() {
        // With no params or play object this passes null; LivePlayer.play then finds no URL, logs
        // and returns.
        player.play(data.playParams == null ? null : data.playParams.playObject);
    }

    @Override
    public void registerLiveStatusListener(LiveStatusListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void unregisterLiveStatusListener() {
        this.statusListener = null;
    }

    @Override
    public void refreshViewForce() {
        // getVideoKit never creates a kit, so nothing is released when none exists. The player's
        // remembered URL is unchanged, so play skips setVideoPath and calls setup and start only
        // if the kit reports it is not playing.
        if (player.getVideoKit() != null) {
            player.getVideoKit().release();
        }
        playLive();
    }

    @Override
    public void release() {
        // Destroying the kit also clears the player's URL, so a later playLive builds a new kit
        // and loads the URL again.
        player.release();
        statusListener = null;
        LiveSession.release();
    }
}

/*
 * Forwards the video kit's media lifecycle callbacks to this object's own PlayerStatusListeners.
 * setVideoKit must come before register, which hooks this object into the kit. Each onMedia
 * callback then goes, in registration order, to every registered listener. unregister detaches
 * from the kit and drops all status listeners, so a later register needs them added again.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.player.listener.IPlayerListeners;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayLifecycleListener;
import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listens to a player of the video kit through its lifecycle listener. */
public class VideoKitPlayerListeners implements IPlayerListeners, IMediaPlayLifecycleListener {
    protected IVideoKit videoKit;
    /**
     * Copy-on-write, so a listener can be added during a dispatch loop without breaking the
     * iteration, which runs over a snapshot.
     */
    protected final List<PlayerStatusListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void setVideoKit(IVideoKit videoKit) {
        this.videoKit = videoKit;
    }

    @Override
    public void register() {
        // With no kit set, register does nothing, and unregister only clears the listeners.
        if (videoKit != null) {
            videoKit.registerMediaLifecycleListener(this);
        }
    }

    @Override
    public void unregister() {
        if (videoKit != null) {
            videoKit.unregisterMediaLifecycleListener(this);
        }
        listeners.clear();
    }

    @Override
    public void registerStatusListener(PlayerStatusListener listener) {
        // Null listeners and ones already registered are ignored, so each listener is notified
        // once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onMediaPrepared(IMediaPlayer player) {
        for (PlayerStatusListener l : listeners) {
            l.onPrepared(player);
        }
    }

    @Override
    public void onMediaStart(IMediaPlayer player) {
        for (PlayerStatusListener l : listeners) {
            l.onStart(player);
        }
    }

    @Override
    public void onMediaPause(IMediaPlayer player) {
        for (PlayerStatusListener l : listeners) {
            l.onPause(player);
        }
    }

    @Override
    public void onMediaComplete(IMediaPlayer player) {
        for (PlayerStatusListener l : listeners) {
            l.onCompletion(player);
        }
    }

    @Override
    public void onMediaError(IMediaPlayer player, int what, int extra) {
        for (PlayerStatusListener l : listeners) {
            l.onError(player, what, extra);
        }
    }
}

/*
 * A process-wide singleton that passes circle events to registered callbacks. post first gives
 * follow-status events to every callback, then gives comment, post and forecast events only to
 * callbacks that extend CircleEventListener. It also holds the last known network state and hands
 * video pausing to the video player manager.
 */
package unnamed;

import com.alibaba.android.dingtalk.circle.profession.monitor.ICircleUpdateMonitorCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the circle's changes made on one page to the pages that listen. */
public final class CircleEventCenter {

    private static final CircleEventCenter INSTANCE = new CircleEventCenter();

    /**
     * Copy-on-write lets post iterate while callbacks register or unregister, including from
     * inside a callback.
     */
    private final List<ICircleUpdateMonitorCallback> callbacks = new CopyOnWriteArrayList<>();
    /** Whether the device was online at the last network change. */
    public volatile boolean networkConnected = true;

    private CircleEventCenter() {
    }

    public static CircleEventCenter getInstance() {
        return INSTANCE;
    }

    public void register(ICircleUpdateMonitorCallback callback) {
        // Null and duplicate registrations are ignored, so a registered callback hears each event
        // once per loop.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(ICircleUpdateMonitorCallback callback) {
        callbacks.remove(callback);
    }

    public void post(Object event) {
        if (event instanceof UserFollowStatusEvent) {
            for (ICircleUpdateMonitorCallback callback : callbacks) {
                callback.onUserFollowStatusChanged((UserFollowStatusEvent) event);
            }
        }
        for (ICircleUpdateMonitorCallback callback : callbacks) {
            if (!(callback instanceof CircleEventListener)) {
                continue;
            }
            CircleEventListener listener = (CircleEventListener) callback;
            // Only the first matching type is delivered: an event that is both a PostCommentEvent
            // and a PostEvent reaches only onPostCommentEvent.
            if (event instanceof PostCommentEvent) {
                listener.onPostCommentEvent((PostCommentEvent) event);
            } else if (event instanceof PostEvent) {
                listener.onPostEvent((PostEvent) event);
            } else if (event instanceof ForecastUpdateEvent) {
                listener.onForecastUpdateEvent((ForecastUpdateEvent) event);
            }
        }
    }

    /** Pauses every circle video. */
    public void pauseAll() {
        VideoPlayerManager.getInstance().pauseAll();
    }
}

package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.android.avbase.barrage.plugin.IBarragePlugin;
import com.alibaba.android.avbase.scene.LiveType;
import com.alibaba.android.dingtalk.live.player.ILivePlayer;
import com.alibaba.android.dingtalk.live.player.ISession;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.lang.ref.WeakReference;

/**
 * The live module's play environment: the session being watched (through its manager), the live
 * room page showing it, and whether lives may play at all. Reached as
 * {@code InstanceHolder.getInstance()} and under the other names the live code uses.
 */
public final class LiveEnvironment {

    private static final LiveEnvironment ENV = new LiveEnvironment();

    /** The environment under the names the live code uses. */
    public static final InstanceHolder instanceHolder = new InstanceHolder();
    public static final InstanceHolder INSTANCE = instanceHolder;
    public static final LiveEnvironment instance = ENV;

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public static LiveEnvironment getInstance() {
            return ENV;
        }

        public LiveEnvironment get() {
            return ENV;
        }
    }

    /** The environment under another name. */
    public static final class Holder {
        private Holder() {
        }

        public static LiveEnvironment getInstance() {
            return ENV;
        }
    }

    private final LivePlayManager manager = new LivePlayManager();
    /** The live session being watched; null without one. */
    public ISession session;
    private boolean enabled = true;
    private boolean liveActive;
    private WeakReference<Activity> liveRoom;
    private LiveRoomState roomState;

    private LiveEnvironment() {
    }

    public LivePlayManager getManager() {
        return manager;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Lives may play (false after logout: the session being watched is closed). */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            closeLive();
        }
    }

    public boolean isLiveActive() {
        return liveActive;
    }

    public void setLiveActive(boolean active) {
        this.liveActive = active;
        manager.setActive(active);
    }

    /** The session for params: the one being watched when it plays the same live, else a new one. */
    public ISession obtainSession(LivePlayParams params) {
        String uuid = params == null || params.playObject == null ? null : params.playObject.uuid;
        LivePlayData current = manager.getCurrentSession();
        String currentUuid = current == null || current.playParams == null || current.playParams.playObject == null
                ? null : current.playParams.playObject.uuid;
        if (manager.session == null || uuid == null || !TextUtils.equals(uuid, currentUuid)) {
            manager.createSession(params);
        }
        session = manager.session;
        liveActive = true;
        return session;
    }

    public ILivePlayer getCurrentLivePlayer() {
        return session == null ? null : session.getLivePlayer(false);
    }

    public IVideoKit getVideoKit() {
        return session instanceof LivePlaySession ? ((LivePlaySession) session).getPlayer().getVideoKit() : null;
    }

    public boolean isPlaying() {
        return session instanceof LivePlaySession && ((LivePlaySession) session).isPlaying();
    }

    public boolean isClassroomPlaying() {
        if (!isPlaying()) {
            return false;
        }
        LivePlayData data = session.getData();
        return data.playParams != null && data.playParams.liveType == LiveType.CLASS_ROOM.value();
    }

    /** Takes the player's view out of its container. */
    public void resetView() {
        IVideoKit videoKit = getVideoKit();
        if (videoKit != null) {
            ViewGroup view = videoKit.getView();
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /** Stops the live being watched. */
    public void closeLive() {
        resetView();
        manager.releaseSession();
        session = null;
        liveActive = false;
    }

    /** The live room page showing the session opened (true) or closed (false). */
    public void setLiveRoom(Activity activity, boolean showing) {
        if (showing) {
            liveRoom = new WeakReference<>(activity);
        } else if (liveRoom != null && liveRoom.get() == activity) {
            liveRoom = null;
        }
    }

    /** Whether activity is the live room page; create registers it as that page. */
    public boolean checkActivity(Activity activity, boolean create) {
        if (create) {
            setLiveRoom(activity, true);
        }
        return activity != null && liveRoom != null && liveRoom.get() == activity;
    }

    public boolean isLiveRoomShowing() {
        Activity room = liveRoom == null ? null : liveRoom.get();
        return room != null && !room.isFinishing();
    }

    public boolean isInBackground() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        return monitor != null && monitor.isBackground();
    }

    /** The live being watched; null without one. */
    public LivePlayObject getPlayObject() {
        LivePlayData data = manager.getCurrentSession();
        return data == null || data.playParams == null ? null : data.playParams.playObject;
    }

    /** The state of the live room showing; null without one. */
    public LiveRoomState getLiveInfo() {
        return roomState;
    }

    public void setRoomState(LiveRoomState state) {
        roomState = state;
    }

    /** The state of the live room showing; a scene view opened before its room makes it. */
    public LiveRoomState getRoomState() {
        if (roomState == null) {
            roomState = new LiveRoomState();
        }
        return roomState;
    }

    /** The trace of the live being played; null while none is traced. */
    public com.alibaba.android.dingtalk.live.business.holmes.IHolmesWorker holmesWorker;

    public com.alibaba.android.dingtalk.live.business.holmes.IHolmesWorker getHolmesWorker() {
        return holmesWorker;
    }

    /** The scene the live is shown in now; null without one. */
    public com.alibaba.android.avbase.scene.ILiveScene getLiveScene() {
        return manager.getCurrentScene();
    }

    /** The player stalls badly: the live is played again in a new view. */
    public void handleChoppy() {
        if (session != null) {
            session.refreshViewForce();
        }
    }

    /** The viewer is in the slide live page. */
    private boolean slideActive;
    /** The barrage of the room shown now. */
    private IBarragePlugin barragePlugin;
    /** The live plays in smooth (low) clarity after a stall. */
    public boolean smoothMode;

    public boolean isSlideLive() {
        return slideActive;
    }

    public void setSlideActive(boolean active) {
        slideActive = active;
    }

    /** The room's barrage; the group's messages unless a room set another. */
    public IBarragePlugin getBarragePlugin() {
        if (barragePlugin == null) {
            barragePlugin = new LegacyBarragePlugin();
        }
        return barragePlugin;
    }

    public void setBarragePlugin(IBarragePlugin plugin) {
        barragePlugin = plugin;
    }

    /** A stall: the live plays again in smooth clarity. */
    public void switchToSmoothMode() {
        smoothMode = true;
        handleChoppy();
    }

    /** The live plays again in its own clarity. */
    public void restoreClarity() {
        smoothMode = false;
        handleChoppy();
    }
}

package unnamed;

import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.dingtalk.live.player.ISession;

/** Keeps the live session being watched and the scene that shows it. */
public class LivePlayManager {
    public ISession session;
    private ILiveScene currentScene;
    private boolean active;

    /** A new session for params; the one before is released. */
    public ISession createSession(LivePlayParams params) {
        if (session != null) {
            session.release();
        }
        session = new LivePlaySession();
        LiveEnvironment.instance.session = session;
        return session;
    }

    /** The data of the session being watched; null without one. */
    public LivePlayData getCurrentSession() {
        return session == null ? null : session.getData();
    }

    public ILiveScene getCurrentScene() {
        return currentScene;
    }

    public void setCurrentScene(ILiveScene scene) {
        this.currentScene = scene;
    }

    /** Whether a live page shows the session now. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void releaseSession() {
        if (session != null) {
            session.release();
            session = null;
        }
        LiveEnvironment.instance.session = null;
        currentScene = null;
        active = false;
    }
}

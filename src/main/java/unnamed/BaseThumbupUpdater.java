package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.live.ui.anchor.state.IStateUpdater;
import com.alibaba.android.dingtalkbase.utils.IActionListener;

/**
 * Turns thumb-ups of a live on or off. The screen sees the new state at once; the server is then
 * asked to take it, and the listener hears when it did.
 */
public abstract class BaseThumbupUpdater implements IStateUpdater {

    /** The live the switch is for: a uniform live goes through the uniform service. */
    public static final class LiveTarget {
        public boolean isUniform;

        public LiveTarget(boolean isUniform) {
            this.isUniform = isUniform;
        }
    }

    protected final Activity activity;
    protected final StateCallback stateCallback;
    protected final IActionListener actionListener;
    protected LiveTarget liveInfo;

    protected BaseThumbupUpdater(Activity activity, StateCallback stateCallback, IActionListener listener) {
        this.activity = activity;
        this.stateCallback = stateCallback;
        this.actionListener = listener;
    }

    public void setLiveInfo(LiveTarget liveInfo) {
        this.liveInfo = liveInfo;
    }

    @Override
    public void update(String cid, String uuid, int disableThumbup) {
        if (stateCallback != null) {
            stateCallback.onStateChanged(disableThumbup == 1);
        }
        updateThumbup(cid, uuid, disableThumbup);
    }

    protected abstract void updateThumbup(String cid, String uuid, int disableThumbup);
}

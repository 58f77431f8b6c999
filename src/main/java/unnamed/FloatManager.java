/*
 * Process-wide entry point that forwards floating-window calls to a replaceable delegate and
 * records which host owns the window in the active session's local extension. setHostId records a
 * host and hides the window, and clearHostId releases it and shows the window again.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * FloatController 外层引用
 */
public final class FloatManager extends FloatController {
    /**
     * The holder class defers creating the instance until getInstance first touches it.
     */
    public static final class InstanceHolder {
        public static final FloatManager INSTANCE = new FloatManager();

        private InstanceHolder() {}
    }

    public static FloatManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Until this is set, show and hide do nothing and isShowing returns false.
     */
    public FloatController delegate;

    @Override
    public void show() {
        if (delegate != null) {
            delegate.show();
        }
    }

    @Override
    public void hide() {
        if (delegate != null) {
            delegate.hide();
        }
    }

    @Override
    public boolean isShowing() {
        if (delegate != null) {
            return delegate.isShowing();
        }

        return false;
    }

    @Override
    public int getMode() {
        return delegate.getMode();
    }

    /**
     * 设置宿主id
     *
     * @param hostId 宿主id
     */
    public void setHostId(int hostId) {
        // With no active session, the id is not stored, but the window is still hidden below.
        IConfSession session = ConfEngine.Companion.getInstance().getActiveSession();
        if (session != null) {
            session.getLocalExtension().put("TeleConfFloatManagerHost", String.valueOf(hostId));
        }

        // 需要隐藏
        hide();
    }

    /**
     * 清除 hostId
     *
     * @param hostId 宿主id，与已记录的一致或未记录时才清除
     */
    public void clearHostId(int hostId) {
        IConfSession session = ConfEngine.Companion.getInstance().getActiveSession();
        // Classroom sessions are skipped entirely, so there the host id stays and the window stays
        // hidden.
        if (session != null && !ConfTypeUtils.isClassroomSession(session)) {
            final String ext = session.getLocalExtension().get("TeleConfFloatManagerHost");
            // The id is cleared only when no host is stored or when the stored host matches. For
            // example, with "5" stored, clearHostId(3) does nothing and clearHostId(5) clears it
            // and shows the window.
            if (TextUtils.isEmpty(ext) || String.valueOf(hostId).equals(ext)) {
                // 复位宿主id
                session.getLocalExtension().put("TeleConfFloatManagerHost", null);
                // 尝试显示
                show();
            }
        }
    }
}

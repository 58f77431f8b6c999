/*
 * Hands the listener the manager's theme colours as a string, first loading them again for the
 * manager's org when focus is set or nothing is loaded yet.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Answers the theme color config; with focus on, it is read again first. */
public final class ThemeColorConfigTask implements Runnable {
    final RealmThemeColorManager manager;
    final boolean focus;
    final ApiEventListener<String> listener;

    public ThemeColorConfigTask(RealmThemeColorManager manager, boolean focus, ApiEventListener<String> listener) {
        this.manager = manager;
        this.focus = focus;
        this.listener = listener;
    }

    @Override
    public void run() {
        // With the colours still unloaded, even a run without focus loads them.
        if (focus || manager.colors == null) {
            manager.loadThemeColor(manager.orgId);
        }
        listener.onDataReceived(manager.colors == null ? null : manager.colors.toString());
    }
}

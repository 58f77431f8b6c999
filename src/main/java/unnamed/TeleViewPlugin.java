package unnamed;

import android.view.View;

import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.moban.interfaces.IViewDecorator;
import com.alibaba.android.teleconf.moban.interfaces.ViewPluginContext;
import com.alibaba.android.teleconf.moban.interfaces.videoconf.TeleVideoConfViewPluginContext;

/**
 * A view that the meeting page's template puts on the page (e.g. a toggle at the top right): its
 * layout, how it looks and what it does. The page hands it its context and tells it the meeting's
 * mode and the page's pause and resume.
 */
public abstract class TeleViewPlugin {
    public ViewPluginContext pluginContext;

    public abstract int getLayoutId();

    public abstract boolean decorateView(View view);

    public abstract boolean bindLogic(View view);

    public void updateVisibility(boolean hiddenByState, boolean allowedByState) {
    }

    public void onSessionChanged(ConfModeOption option) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** The template's restyling of the view; none by default. */
    public IViewDecorator getViewDecorator() {
        return null;
    }

    private IConfSession session() {
        ViewPluginContext context = pluginContext;
        return context == null || context.activityAction == null ? null : context.activityAction.getConfSession();
    }

    /** The meeting is an audio one, with no video to act on. */
    protected boolean isAudioOnly() {
        IConfSession session = session();
        return session != null && session.getConfInfo() != null && session.getConfInfo().isAudioConf();
    }

    /** A camera toggle acts only while the own camera is on. */
    protected boolean isToggleAllowed() {
        IConfSession session = session();
        return session != null && session.isCameraOpen();
    }

    /** The meeting's preset faces the front camera (the default). */
    protected boolean isFrontCamera() {
        ConfPreset preset = pluginContext instanceof TeleVideoConfViewPluginContext
                && ((TeleVideoConfViewPluginContext) pluginContext).videoConfig != null
                ? ((TeleVideoConfViewPluginContext) pluginContext).videoConfig.getPreset() : null;
        return preset == null || preset.isCameraFront();
    }
}

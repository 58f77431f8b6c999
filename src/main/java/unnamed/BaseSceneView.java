package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.avbase.plugin.choppyhint.ChoppyHintPlugin;
import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.avbase.scene.ILiveSceneViewController;
import com.alibaba.android.avbase.scene.LiveSceneViewType;

/**
 * Base of a live's scene views (half screen, full screen): the host activity, the controller that
 * switches scenes, the scene's plugins with the stall hint, and the current scene type.
 */
public abstract class BaseSceneView {
    protected Activity hostActivity;
    protected final View rootView;
    protected final ILiveSceneViewController sceneController;
    protected final ILiveScene liveScene;
    protected final PluginManager pluginHost;
    protected LiveSceneViewType currentType;

    protected BaseSceneView(Activity activity, View rootView, PlayerViewCallback callback, ILiveScene scene) {
        this.hostActivity = activity;
        this.rootView = rootView;
        this.sceneController = callback;
        this.liveScene = scene;
        this.pluginHost = new PluginManager(LiveEnvironment.Holder.getInstance().getRoomState());
        pluginHost.addPlugin(ChoppyHintPlugin.class, new ChoppyHintPlugin());
    }

    /** The player stalls (level 1 a little, 2 badly); the view shows its hint. */
    public void showChoppyHint(int level) {
        LiveLogger.info("SceneView-showChoppyHint level=", level);
    }

    public void onSceneViewChanged(LiveSceneViewType type) {
        currentType = type;
    }

    public void destroy() {
        pluginHost.destroy();
    }
}

/*
 * Plays a public live inside a frame layout. createView inflates the frame and registers a scene
 * factory for PUBLIC_LIVE. startPlay attaches the session player's view to the frame, starts the
 * live with a token and notifies the current scene. onDeactivate marks the manager inactive, and
 * onDestroy unregisters the factory. startPlay needs createView to have run first, because it adds
 * views to liveContainer.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.avbase.scene.ILiveSceneFactory;
import com.alibaba.android.avbase.scene.LiveType;
import com.alibaba.android.dingtalk.live.LiveInterfaceImpl;
import com.alibaba.android.dingtalk.live.player.ISession;

public final class PublicLiveContainer extends LiveContainer {

    private Activity activity;

    private FrameLayout liveContainer;

    /**
     * Held in a field so that the very instance registered in createView is the one passed to
     * unregister in onDestroy. Each createScene call returns a new PublicLiveScene.
     */
    private ILiveSceneFactory sceneFactory = new ILiveSceneFactory() {
        @Override
        public ILiveScene createScene() {
            return new PublicLiveScene();
        }
    };

    public PublicLiveContainer(Activity activity, Application application) {
        super(activity, application);
        this.activity = activity;
    }

    @Override
    public View createView(ViewGroup parent) {
        liveContainer = (FrameLayout) activity.getLayoutInflater().inflate(LiveResources.Layouts.activity_public_live,
            parent, false);
        // Registration happens on every createView call, paired with a single unregister in
        // onDestroy.
        LiveSceneRegistry.register(LiveType.PUBLIC_LIVE, sceneFactory);

        return liveContainer;
    }

    @Override
    public void startPlay(Object data) {
        LivePlayParams playParams = (LivePlayParams) data;
        super.startPlay(playParams);

        ISession session = LiveEnvironment.instance.getManager().session;
        // Without a session, nothing is attached and the live is not started; only a log line is
        // written.
        if (session == null) {
            LogUtil.log("LiveCommonContainer-onStartPlay");
            return;
        }
        LiveLogger.log("LiveCommonContainer-onStartPlay");
        ViewGroup playerView = (ViewGroup) session.getLivePlayer(false).createView(activity, liveContainer, playParams);
        // The player view may still have a parent from an earlier attach. It is detached first
        // because addView throws IllegalStateException for a view that already has a parent.
        ViewParent parent = playerView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        liveContainer.addView(playerView);

        // The live starts only after its player view is in the container.
        LiveInterfaceImpl.getInstance().startLive(playParams.playObject, LiveTokenProvider.getToken());
        // The scene is notified last, after playback has started; a missing scene is skipped.
        ILiveScene currentScene = LiveEnvironment.instance.getManager().getCurrentScene();
        if (currentScene != null) {
            currentScene.onDataChanged();
        }
    }


    @Override
    public void onDeactivate() {
        super.onDeactivate();
        LiveEnvironment.instance.getManager().setActive(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveSceneRegistry.unregister(LiveType.PUBLIC_LIVE, sceneFactory);
    }
}

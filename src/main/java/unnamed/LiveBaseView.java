package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.avbase.linkmic.ILinkMicManager;
import com.alibaba.android.avbase.linkmic.ILinkMicView;
import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.avbase.scene.ILiveSceneViewController;

/**
 * Base of a viewer's full-screen live room view: the host activity, the room's control layer
 * (containerLayout) over the player's layout, the room scene with its plugins and events, the
 * controller that switches scene views, and the link-mic views. Subclasses lay out the controls.
 */
public abstract class LiveBaseView {
    protected final Activity hostActivity;
    protected final ViewGroup containerLayout;
    protected final ViewGroup playerLayout;
    protected final ILiveScene liveScene;
    protected final ILiveSceneViewController viewController;
    protected ILinkMicView linkMicView;
    protected ILinkMicManager multiLinkMicView;

    /** contentView is the control layer, shown over root, the layout that holds the player. */
    protected LiveBaseView(Activity activity, View contentView, ViewGroup root,
                           ILiveSceneViewController sceneController, ILiveScene room) {
        hostActivity = activity;
        containerLayout = (ViewGroup) contentView;
        playerLayout = root;
        viewController = sceneController;
        liveScene = room;
        if (contentView.getParent() == null) {
            root.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public LiveRoomState getRoomState() {
        return LiveEnvironment.INSTANCE.get().getRoomState();
    }

    protected boolean isLandscape() {
        return hostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void onInit() {
        LiveLogger.info("LiveBaseView-onInit liveId=", getRoomState().liveId);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /** Whether the view took the back key. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isBlockScreenRotation() {
        return false;
    }

    public void showChoppyHint(int level) {
        LiveLogger.info("LiveBaseView-showChoppyHint level=", level);
    }

    public void onActivityPaused() {
    }

    public void onLinkMicRequested(boolean frontCamera) {
        LiveLogger.info("LiveBaseView-onLinkMicRequested front=", frontCamera);
    }

    public void onLinkMicSuccess() {
        getRoomState().playInfo.linkMicOn = true;
    }

    public void onLinkMicEnd() {
        getRoomState().playInfo.linkMicOn = false;
    }

    public void setLinkMicView(ILinkMicView view) {
        linkMicView = view;
    }

    public void refreshAspectRatio() {
    }

    public boolean needShowMoreMenuRedDot() {
        return false;
    }

    public View getDecorView2() {
        return containerLayout.getRootView();
    }

    public void updateVideoProgress(long current, long total) {
    }

    public void onClearScreen(boolean clear) {
    }

    public void destroy() {
        if (containerLayout.getParent() == playerLayout) {
            playerLayout.removeView(containerLayout);
        }
    }
}

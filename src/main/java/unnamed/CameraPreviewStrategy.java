package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.ui.presenter.BasePreviewStrategy;
import com.taobao.anchor.PushInstance;

/**
 * The create page's preview through the stream pusher: it starts with the camera and beauty the
 * last live used, and hands both to the anchor page when the live starts.
 */
public final class CameraPreviewStrategy extends BasePreviewStrategy {
    private final PushInstance pusher = new PushInstance();
    private boolean cameraFront;
    private boolean previewing;
    private boolean destroyed;

    public CameraPreviewStrategy(Activity activity, ViewGroup renderContainer, ICallback callback) {
        super(activity, renderContainer, callback);
        cameraFront = AnchorManager.getPreviewCameraId() == 1;
        pusher.a(AnchorManager.getPreviewBeauty());
    }

    @Override
    public void init() {
        previewing = true;
        callback.initSoCompleted();
        callback.refreshBeauty(true, pusher.c());
    }

    @Override
    public void resume(boolean restart) {
        if (!destroyed) {
            previewing = true;
        }
    }

    @Override
    public void pause() {
        previewing = false;
    }

    @Override
    public void destroy() {
        previewing = false;
        destroyed = true;
    }

    /** The camera shows its picture now. */
    public boolean isPreviewing() {
        return previewing;
    }

    @Override
    public void switchCamera() {
        cameraFront = !cameraFront;
    }

    @Override
    public boolean isCameraFront() {
        return cameraFront;
    }

    @Override
    public boolean isBeautyOn() {
        return pusher.c();
    }

    @Override
    public void applyBeauty(boolean on) {
        pusher.a(on);
        callback.refreshBeauty(true, on);
    }
}

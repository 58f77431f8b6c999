/*
 * Base of the camera-preview strategies for the create-live page. A subclass receives the
 * activity, the container to render into and a callback. It runs a life cycle of init, resume,
 * pause and destroy, and controls camera facing and beauty. Through ICallback it reports
 * initSoCompleted and beauty refreshes, and reads the page's create info, live info and cloud
 * encoding config.
 */
package com.alibaba.android.dingtalk.live.ui.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.live.ui.create.LiveCloudEncodeConfig;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

/** The camera preview of the create page: which camera, whether beauty is on, its life. */
public abstract class BasePreviewStrategy {

    /** What the preview asks of and tells its page. */
    public interface ICallback {
        void initSoCompleted();

        CreateLiveInfo getCreateLiveInfo();

        LiveInfoObject getLiveInfo();

        LiveCloudEncodeConfig getCloudConfig();

        void refreshBeauty(boolean refreshView, boolean isBeautyOn);
    }

    protected final Activity activity;
    protected final ViewGroup renderContainer;
    protected final ICallback callback;

    protected BasePreviewStrategy(Activity activity, ViewGroup renderContainer, ICallback callback) {
        this.activity = activity;
        this.renderContainer = renderContainer;
        this.callback = callback;
    }

    public abstract void init();

    public abstract void resume(boolean restart);

    public abstract void pause();

    public abstract void destroy();

    public abstract void switchCamera();

    public abstract boolean isCameraFront();

    public abstract boolean isBeautyOn();

    public abstract void applyBeauty(boolean on);
}

package com.alibaba.android.avbase.linkmic;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.android.avbase.utils.SimpleCallBack;

/**
 * The viewer's side of a multi-member link-mic live: applying, being invited, linking and ending,
 * with the camera and beauty while linked. Status 0 idle, 1 applying, 2 invited after applying,
 * 3 invited, 4 linked.
 */
public interface ILinkMicManager {

    /** The live the manager links into. */
    class LinkMicParams {
        public String cid;
        public String uuid;
        public long conversationId;
    }

    /** What the room gives the manager: its activity and where the linked members show. */
    interface DataProvider {
        Activity getActivity();

        ViewGroup getLiveViewContainer();

        boolean isLiveLandscape();
    }

    /** Hears the link's course. */
    interface LinkMicCallback {
        void onInvite();

        void onLinkMicSuccess();

        void onLinkMicEnd();

        void onBeautyChange(boolean on);
    }

    void addLinkMicCallback(LinkMicCallback callback);

    void removeLinkMicCallback(LinkMicCallback callback);

    void onLivePlayerAttached();

    int getLinkMicStatus();

    void showLinkListDialog();

    void showApplyDialog();

    void showApplyingDialog();

    void tryCloseLinkMicWithWarning(SimpleCallBack<Object> callback);

    void handleEndLinkMic();

    void toggleCamera(boolean open);

    boolean isCameraOpen();

    void switchCamera();

    void toggleBeauty(boolean isOpen);

    boolean isBeautyOn();

    boolean isLinkMicOn();

    void destroy();
}

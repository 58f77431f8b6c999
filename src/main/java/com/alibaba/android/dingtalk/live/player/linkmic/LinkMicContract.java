/*
 * Splits the viewer's link-mic between a View and a Presenter. The View shows the apply, applying,
 * invite and link-list dialogs, and it reacts to apply, link, end and mute outcomes. The Presenter
 * drives the mic, camera, beauty filter and preview, along with the apply, accept, reject and end
 * steps of the link.
 */
package com.alibaba.android.dingtalk.live.player.linkmic;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.alibaba.android.avbase.utils.SimpleCallBack;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;

/** The viewer's link-mic: the dialogs and views it shows, and the presenter that drives the link. */
public interface LinkMicContract {

    /**
     * The view is told outcomes through its on... methods rather than asking for them.
     */
    interface View {
        void showInviteOrAgreedDialog();

        void showApplyDialog();

        void showApplyingDialog();

        void showLinkListDialog();

        void tryCloseLinkMicWithWarning(SimpleCallBack<Object> callback);

        void onApplySuccess();

        void onApplyRejected();

        void onCancelApplySuccess();

        void onLinkmicSuccess();

        void onEndLinkMic();

        /**
         * The name is shown in the dialog, and cancelListener is run when the user declines.
         */
        void showUnMuteMicDialog(String name, DialogInterface.OnClickListener cancelListener);

        void showUnMuteCameraDialog(String name, DialogInterface.OnClickListener cancelListener);

        void onCommandMute(String name);

        void onCommandMuteVideo(String name);

        void onDestroy();

        /** The session failed; the presenter ends the link after telling the view. */
        default void onErrorStatus(int type, String error) {
        }
    }

    /**
     * The view's actions land here, and the isCameraOpen, isCameraFront and isBeautyOn queries let
     * the view draw the current state after a toggle.
     */
    interface Presenter {
        void toggleMic(boolean mute);

        void toggleCamera(boolean mute);

        void switchCamera();

        void toggleBeauty(boolean enable);

        boolean isCameraOpen();

        boolean isCameraFront();

        boolean isBeautyOn();

        void startPreview(ViewGroup parent, boolean enable);

        void stopPreview();

        void onLivePlayerAttached();

        int getLinkMicStatus();

        void applyLinkMic();

        void cancelApply();

        void acceptLinkMic();

        void onLiveViewCreated();

        void endLinkMic(int endReason);

        /**
         * The two flags tell whether the rejection came from a timeout or from a permission check.
         */
        void rejectLinkMic(boolean timeout, boolean byPermission);

        ILinkMicClientInterface getClient();
    }
}

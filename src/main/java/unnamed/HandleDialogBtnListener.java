/*
 * Forwards the link-mic invite dialog's button events to the presenter of the given LinkMicView;
 * it keeps no state of its own.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicHandleDialog3;

/** The invite dialog's mic, camera, switch and beauty buttons, handed to the link-mic presenter. */
final class HandleDialogBtnListener implements LinkMicHandleDialog3.OnBtnClickListener {
    private final LinkMicView view;

    HandleDialogBtnListener(LinkMicView view) {
        this.view = view;
    }

    @Override
    public void onMicOpen(boolean open) {
        // Mic and camera pass the negation of open, while beauty passes its flag unchanged; for
        // example, open true gives toggleMic(false).
        view.presenter.toggleMic(!open);
    }

    @Override
    public void onCameraOpen(boolean open) {
        view.presenter.toggleCamera(!open);
    }

    @Override
    public void onCameraSwitch() {
        view.presenter.switchCamera();
    }

    @Override
    public void onBeautyToggle(boolean open) {
        view.presenter.toggleBeauty(open);
    }
}

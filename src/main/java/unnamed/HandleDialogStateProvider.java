package unnamed;

import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicHandleDialog3;

/** The invite dialog reads the camera facing and beauty from the link-mic presenter. */
final class HandleDialogStateProvider implements LinkMicHandleDialog3.IStateProvider {
    private final LinkMicView view;

    HandleDialogStateProvider(LinkMicView view) {
        this.view = view;
    }

    @Override
    public boolean isCameraFront() {
        return view.presenter.isCameraFront();
    }

    @Override
    public boolean isBeautyOn() {
        return view.presenter.isBeautyOn();
    }
}

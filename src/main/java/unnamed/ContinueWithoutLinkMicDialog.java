/*
 * Continue handler for the alert-dialog form of the degrade prompt: turns link-mic off, opens the
 * live page, destroys the preview, then notifies the caller's callback of success.
 */
package unnamed;

import android.content.DialogInterface;

final class ContinueWithoutLinkMicDialog implements DialogInterface.OnClickListener {
    final CreateLiveCallback outer;

    ContinueWithoutLinkMicDialog(CreateLiveCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        outer.presenter.liveInfo.enableLinkMic = false;
        outer.presenter.openLivePage();
        outer.presenter.previewStrategy.destroy();
        CallbackUtils2.notifySuccess(outer.callback, (Object) null);
    }
}

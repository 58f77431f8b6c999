/*
 * Confirm-dialog continue handler for the degrade prompt: clears link-mic on the presenter's live
 * info, opens the live page, destroys the camera preview and reports success.
 */
package unnamed;

import android.content.DialogInterface;

final class ContinueWithoutLinkMicClick implements DialogInterface.OnClickListener {
    final CreateLiveCallback outer;

    ContinueWithoutLinkMicClick(CreateLiveCallback outer) {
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

package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** Legacy dialog cancel button: the live is not started; the create page stays. */
final class CancelLiveDialog implements DialogInterface.OnClickListener {
    final CreateLiveCallback outer;
    final Activity activity;

    CancelLiveDialog(CreateLiveCallback outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LiveLogger.log("CreateLiveCallback-cancel without link mic");
        CallbackUtils2.notifyFail(outer.callback, new ErrorInfo2(-1, "cancel"));
    }
}

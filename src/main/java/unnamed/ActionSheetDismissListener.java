package unnamed;

import android.content.DialogInterface;

/** The unfinished-live sheet closed: another may show later. */
final class ActionSheetDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        StartLiveUtils.groupUnfinishedDialogShown = false;
    }
}

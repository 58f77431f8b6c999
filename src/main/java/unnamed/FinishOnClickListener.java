/*
 * Button handler for the email-change success dialog: any click finishes the presenter's activity,
 * whatever the value of which.
 */
package unnamed;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ChangeEmailListener parent;

    FinishOnClickListener(ChangeEmailListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.presenter.activity.finish();
    }
}

package unnamed;

import android.app.Dialog;
import android.view.View;

/** "Later" of a guide dialog: it closes. */
final class GuideLaterClickListener implements View.OnClickListener {
    final Dialog dialog;

    GuideLaterClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

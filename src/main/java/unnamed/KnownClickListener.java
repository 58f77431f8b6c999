package unnamed;

import android.content.DialogInterface;

/** The "I know" button of a notice: closes the dialog. */
public final class KnownClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Shows a themed dialog asking whether to remove the member named nick, with one checkbox item for
 * blocking them; confirming passes the checkbox state to onConfirm, and cancel just closes the
 * dialog. Nothing is shown when the context is not a valid activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

/**
 * Asks the host to confirm removing a member; the answer says whether to also keep them from
 * rejoining.
 */
public final class KickoutConfirmDialog {
    private KickoutConfirmDialog() {
    }

    public static void show(Context context, String nick, final Function1<Boolean, Object> onConfirm) {
        if (!ActivityUtils.isActivityValid(context)) {
            return;
        }
        // The one-element array lets the anonymous listeners write and read the checkbox state
        // from a final local; it also gives the item its initial unchecked state.
        final boolean[] block = new boolean[1];
        new android.app.AlertDialog.Builder(DialogBuilders.getThemedContext(context))
                .setTitle(context.getString(R.string.conf_ui3_kickout_title, nick == null ? "" : nick))
                .setMultiChoiceItems(new CharSequence[]{context.getString(R.string.conf_ui3_kickout_block)}, block,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                block[0] = isChecked;
                            }
                        })
                .setNegativeButton(R.string.dt_common_cancel, null)
                .setPositiveButton(R.string.conf_ui3_kickout_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the state at click time, so checking and then confirming passes
                        // true.
                        onConfirm.invoke(block[0]);
                    }
                })
                .show();
    }
}

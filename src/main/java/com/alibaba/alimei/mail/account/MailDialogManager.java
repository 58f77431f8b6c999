/*
 * An eagerly created, process-wide singleton that builds an AlertDialog on the given activity and
 * shows it at once; the negative button has no listener and only closes the dialog.
 */
package com.alibaba.alimei.mail.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** The mail screens' dialogs. */
public final class MailDialogManager {
    private static final MailDialogManager INSTANCE = new MailDialogManager();

    private MailDialogManager() {
    }

    public static MailDialogManager getInstance() {
        return INSTANCE;
    }

    /** A dialog with a title, a message and two buttons; only the positive one acts. */
    public void showConfirmDialog(Activity activity, String title, CharSequence message, String positive, String negative,
                                  final View.OnClickListener onPositive) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog click is turned into a call on the caller's View listener,
                        // which gets null as its view. The listener must not rely on its argument.
                        onPositive.onClick(null);
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }
}

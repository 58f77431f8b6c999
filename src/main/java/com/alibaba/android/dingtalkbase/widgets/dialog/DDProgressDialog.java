/*
 * A platform progress dialog with a factory that sets its message, indeterminate mode and
 * cancelability in one call, leaving the caller to show it.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

public class DDProgressDialog extends android.app.ProgressDialog {
    public DDProgressDialog(android.content.Context context) {
        super(context);
    }


    /** A progress dialog with the message, not shown yet. */
    public static DDProgressDialog create(android.content.Context context, CharSequence message,
            boolean indeterminate, boolean cancelable) {
        DDProgressDialog dialog = new DDProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}

/*
 * A platform dialog that can find the activity behind its context.
 */
package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.os.Bundle;

public class DDDialog extends android.app.Dialog {
    public DDDialog(android.content.Context context) {
        super(context);
    }

    /** The activity the dialog shows over, or null when its context wraps none. */
    public android.app.Activity getDialogActivity() {
        android.content.Context context = getContext();
        // Walks down the wrapper chain. A context that is not a ContextWrapper ends the loop with
        // null, and an Activity is itself a wrapper, so it is tested inside the loop.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

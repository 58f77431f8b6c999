/*
 * Extends the AppCompat alert dialog with a Builder whose setters return this Builder, so chained
 * calls can still reach its extra methods. The Builder keeps the dialog its last show() returned,
 * and isShowing, dismissDialog, getDialog and dismiss act on that dialog. For dismissal it keeps
 * one set listener plus a list of added listeners. The first added listener makes the parent
 * builder hold one combined listener that calls the set listener first, then each added one in
 * order. Listeners must be set or added before show(), because the parent builder hands its stored
 * dismiss listener to the dialog it creates then.
 */
package com.alibaba.android.dingtalkbase.widgets.appcompatdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog. Its Builder's setters return the Builder itself, so chains keep the
 * app's type.
 */
public class DDAppCompatAlertDialog extends AlertDialog {

    protected DDAppCompatAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        @Override
        public Builder setView(View view) {
            super.setView(view);
            return this;
        }

        @Override
        public Builder setView(int layoutResId) {
            super.setView(layoutResId);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNeutralButton(text, listener);
            return this;
        }

        @Override
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNeutralButton(textId, listener);
            return this;
        }

        @Override
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            super.setItems(items, listener);
            return this;
        }

        @Override
        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            super.setItems(itemsId, listener);
            return this;
        }

        @Override
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            super.setOnCancelListener(listener);
            return this;
        }

        @Override
        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Stored so the combined listener can call it first. Once a listener has been added,
            // the parent already holds the combined listener, and replacing it here would drop the
            // added ones.
            setDismissListener = listener;
            // Only while nothing has been added does the parent take this listener directly.
            if (dismissListeners.isEmpty()) {
                super.setOnDismissListener(listener);
            }
            return this;
        }

        /**
         * Null until show() runs, then the newest dialog built.
         */
        private AlertDialog dialog;

        /** Told when the dialog is dismissed, besides the listeners added. */
        public DialogInterface.OnDismissListener onDismissListener;

        @Override
        public AlertDialog show() {
            // The contains check stops repeated show() calls from adding the field's listener
            // twice, which would make it run twice per dismissal. If the field is replaced between
            // shows, the old and the new listener both stay in the list.
            if (onDismissListener != null && !dismissListeners.contains(onDismissListener)) {
                addOnDismissListener(onDismissListener);
            }
            // Each show() builds a new dialog. After this, the reference points to the newest one,
            // and earlier dialogs can no longer be reached through these methods.
            dialog = super.show();
            return dialog;
        }

        /** Whether the dialog the last show() opened is showing. */
        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        /** Dismisses the dialog the last show() opened, if it is showing. */
        public void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /** The dialog the last show() opened, or null. */
        public AlertDialog getDialog() {
            return dialog;
        }

        /** Closes the dialog the last show() opened, if any. */
        public void dismiss() {
            // Unlike dismissDialog, this does not check isShowing first.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    

        /**
         * Kept in insertion order, which is the order they are called on dismissal.
         */
        private final java.util.List<DialogInterface.OnDismissListener> dismissListeners = new java.util.ArrayList<>();

        private DialogInterface.OnDismissListener setDismissListener;

        /** Adds a listener told on every dismissal, after those added before it. */
        public Builder addOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Only the first add installs the combined listener; later adds just append, since it
            // reads the list when the dialog is dismissed. For example, setOnDismissListener(A),
            // then add B, then add C makes a dismissal call A, B, C. Calling
            // setOnDismissListener(D) later only replaces A, and D is still called first.
            if (dismissListeners.isEmpty()) {
                super.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        if (setDismissListener != null) {
                            setDismissListener.onDismiss(d);
                        }
                        for (DialogInterface.OnDismissListener l : dismissListeners) {
                            l.onDismiss(d);
                        }
                    }
                });
            }
            dismissListeners.add(listener);
            return this;
        }

        public AlertDialog showDialog() {
            return show();
        }

        /** The activity the dialog would show in is finishing (or the context is no activity's). */
        public boolean isActivityFinishing() {
            // A null result counts as finishing, so a caller that checks this before showing skips
            // the dialog when no activity is found.
            android.app.Activity activity = unnamed.ActivityCasts.findActivity(getContext(), android.app.Activity.class);
            return activity == null || activity.isFinishing();
        }
    }
}

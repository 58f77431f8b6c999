/*
 * Builder collects the title, message and button texts in the DtDialog params it inherits, then
 * show creates the fragment and hands it those params. The fragment turns them into an AlertDialog
 * each time onCreateDialog runs. The params live only in memory, so a fragment the system
 * recreates has none and removes itself. Builder keeps the last fragment it showed so isShowing
 * can ask it about its dialog.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import unnamed.DtDialog;

/**
 * An alert dialog held by a fragment, so it is dismissed with its screen. Built with
 * {@link Builder}: title, message, a positive and a negative button.
 */
public class DtAlertDialogFragment extends DialogFragment {
    private static final String TAG = "DtAlertDialogFragment";

    /**
     * Set only by Builder.show; it is not put in the fragment's arguments or saved state.
     */
    private DtDialog.Params params;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (params == null) {
            // recreated without its builder: nothing to show
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(params.title)
                .setMessage(params.message);
        // A null text leaves that button out; a button whose listener is null still closes the
        // dialog when pressed.
        if (params.positiveText != null) {
            builder.setPositiveButton(params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            builder.setNegativeButton(params.negativeText, params.negativeListener);
        }
        // Cancelable is applied to the fragment here, each time the dialog is made, from the
        // params' current value.
        setCancelable(params.cancelable);
        return builder.create();
    }

    public static class Builder extends DtDialog {
        private final FragmentManager fragmentManager;
        /**
         * The fragment from the last show that got through; it stays null until one does.
         */
        private DtAlertDialogFragment fragment;

        public Builder(Context context, FragmentManager fragmentManager) {
            super(context);
            this.fragmentManager = fragmentManager;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setTitle(int resId) {
            super.setTitle(resId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setMessage(int resId) {
            super.setMessage(resId);
            return this;
        }

        /** The positive button's text; the button closes the dialog. */
        public Builder setPositiveText(CharSequence text) {
            super.setPositiveButton(text, null);
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            return setPositiveText(text);
        }

        /**
         * Like setPositiveText, it registers no listener, so this button only closes the dialog.
         */
        public Builder setNegativeButton(CharSequence text) {
            super.setNegativeButton(text, null);
            return this;
        }

        /** Shows the dialog; null when the screen can no longer take it. */
        public DialogFragment show() {
            // Committing a fragment after the host saved its state throws, so show returns null
            // instead; a missing manager also gives null.
            if (fragmentManager == null || fragmentManager.isStateSaved()) {
                return null;
            }
            fragment = new DtAlertDialogFragment();
            fragment.params = params;
            fragment.show(fragmentManager, TAG);
            return fragment;
        }

        public boolean isShowing() {
            if (fragment == null) {
                return false;
            }
            Dialog dialog = fragment.getDialog();
            // show commits the fragment asynchronously, so right after show the fragment may not
            // be added or have a dialog yet, and this returns false.
            return fragment.isAdded() && dialog != null && dialog.isShowing();
        }
    }
}

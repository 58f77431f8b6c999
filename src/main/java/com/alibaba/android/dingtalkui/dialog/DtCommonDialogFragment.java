/*
 * newInstance stores a dialog factory and three listeners on a new fragment, and takes its
 * cancelable flag from the list dialog's params. Each time the fragment needs a dialog, it asks
 * the factory for a fresh one and puts the show listener on it. Cancel and dismiss reach their
 * listeners through the fragment's own callbacks. A fragment the system recreates has no factory
 * and dismisses itself.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog fragment whose dialog its builder makes, each time the fragment asks for one; it tells
 * the builder's listeners of cancel, dismiss and show.
 */
public class DtCommonDialogFragment extends DialogFragment {

    /**
     * Called with the fragment's context each time a dialog is needed, and expected to return a
     * new, non-null dialog.
     */
    public interface OnCallDialog {
        Dialog onCallDialog(Context context);
    }

    private OnCallDialog onCallDialog;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    public static DtCommonDialogFragment newInstance(OnCallDialog onCallDialog, DtListDialogFragment.Params params,
                                                     DialogInterface.OnCancelListener cancelListener,
                                                     DialogInterface.OnDismissListener dismissListener,
                                                     DialogInterface.OnShowListener showListener) {
        DtCommonDialogFragment fragment = new DtCommonDialogFragment();
        fragment.onCallDialog = onCallDialog;
        fragment.cancelListener = cancelListener;
        fragment.dismissListener = dismissListener;
        fragment.showListener = showListener;
        // A null params leaves the fragment cancelable, the DialogFragment default.
        if (params != null) {
            fragment.setCancelable(params.mCancelable);
        }
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (onCallDialog == null) {
            // recreated without its builder: nothing to show
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = onCallDialog.onCallDialog(requireContext());
        if (showListener != null) {
            // DialogFragment makes itself the dialog's cancel and dismiss listener, so only the
            // show listener is put on the dialog; the other two are forwarded from onCancel and
            // onDismiss below.
            dialog.setOnShowListener(showListener);
        }
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Super runs first, then the caller's listener.
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}

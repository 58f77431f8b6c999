package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.dialog.interfaces.IDtDialogResult;

import unnamed.DtDialog;
import unnamed.R;

/**
 * A dialog that asks for one line of text: a title, a text field (id dialog_header_input, filled
 * with the initial text) and a positive and a negative button. The positive button hands the
 * entered text to the result callback. Subclasses of {@link Builder} shape the field in createView.
 */
public class DtInputDialogFragment extends DialogFragment {

    private Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            // recreated without its builder: nothing to show
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        final DtDialog.Params params = builder.params;
        View view = builder.createView(requireContext());
        final EditText input = view.findViewById(R.id.dialog_header_input);
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext())
                .setTitle(params.title)
                .setMessage(params.message)
                .setView(view);
        if (params.positiveText != null) {
            dialog.setPositiveButton(params.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (builder.resultCallback != null) {
                        builder.resultCallback.onDataResult(input != null ? input.getText().toString() : null);
                    }
                    if (params.positiveListener != null) {
                        params.positiveListener.onClick(d, which);
                    }
                }
            });
        }
        if (params.negativeText != null) {
            dialog.setNegativeButton(params.negativeText, params.negativeListener);
        }
        setCancelable(params.cancelable);
        return dialog.create();
    }

    public static class Builder extends DtDialog {
        private final FragmentManager fragmentManager;
        private CharSequence initialText;
        private IDtDialogResult resultCallback;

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
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        /** The text the field starts with. */
        public Builder setInitialText(CharSequence text) {
            this.initialText = text;
            return this;
        }

        /** Told the entered text when the positive button is pressed. */
        public Builder setResultCallback(IDtDialogResult callback) {
            this.resultCallback = callback;
            return this;
        }

        /** The dialog's body: the text field, filled with the initial text. */
        public View createView(Context context) {
            FrameLayout frame = new FrameLayout(context);
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            frame.setPadding(padding, padding / 2, padding, 0);
            EditText input = new EditText(context);
            input.setId(R.id.dialog_header_input);
            if (initialText != null) {
                input.setText(initialText);
            }
            frame.addView(input);
            return frame;
        }

        /** Names the kind of input dialog; also the shown fragment's tag. */
        public String getBuilderName() {
            return "DtInputDialogBuilder";
        }

        /** Shows the dialog; null when the screen can no longer take it. */
        public DialogFragment show() {
            if (fragmentManager == null || fragmentManager.isStateSaved()) {
                return null;
            }
            DtInputDialogFragment fragment = new DtInputDialogFragment();
            fragment.builder = this;
            fragment.show(fragmentManager, getBuilderName());
            return fragment;
        }
    }
}

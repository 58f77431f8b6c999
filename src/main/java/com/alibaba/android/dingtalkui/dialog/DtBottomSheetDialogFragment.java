/*
 * Builder gathers the rows, the click, cancel and dismiss listeners and the cancelable flag; show
 * copies them onto a new fragment and marks it built. onCreateDialog then turns each item into a
 * centred text row in a vertical list, pinned to the bottom of the screen at full width. A tap on
 * a clickable row calls the click listener with the dialog and the row's index, then dismisses.
 * The fragment forwards cancel and dismiss to the builder's listeners. The fields are plain
 * in-memory copies, so a fragment the system recreates is not built and closes itself.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * An action sheet at the bottom of the screen: one row for each item, in order. A tap on a
 * clickable row reports its position and closes the sheet.
 */
public class DtBottomSheetDialogFragment extends DialogFragment {
    private static final String TAG = "DtBottomSheetDialogFragment";

    /**
     * Position-only callback; setItems wraps it in a DialogInterface.OnClickListener whose which
     * is the row index.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<DtActionSheetItemBuilder> items = new ArrayList<>();
    private DialogInterface.OnClickListener clickListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * True only after Builder.show has filled the fields above; a fragment the system restores
     * comes back with the default false.
     */
    private boolean built;

    @Override
    public void onCancel(DialogInterface dialog) {
        // Super runs first, then the caller's listener; a cancel is followed by a dismiss, so both
        // listeners fire when the sheet is cancelled.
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!built) {
            // recreated without its builder: nothing to show
            dismissAllowingStateLoss();
            // The bare dialog is returned so that onCreateDialog still hands back a dialog while
            // the fragment removes itself.
            return dialog;
        }
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each row's listener reports its own index; with three
            // items, the second row reports 1.
            final int position = i;
            DtActionSheetItemBuilder item = items.get(i);
            TextView row = new TextView(requireContext());
            row.setText(item.getContentText());
            row.setGravity(Gravity.CENTER);
            // This is 16dp in pixels: at density 3 it is 48px on every side of each row.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            // A disabled view gets no clicks, so a row reports a tap only when it is both enabled
            // and clickable; a row that is not clickable gets no listener at all.
            row.setEnabled(item.isEnable());
            if (item.isClickable()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The listener runs before the dismiss and receives the dialog made
                            // here.
                            clickListener.onClick(dialog, position);
                        }
                        dismissAllowingStateLoss();
                    }
                });
            }
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Same as new Builder(context, fragmentManager).
     */
    public static Builder a_2(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private List<DtActionSheetItemBuilder> items = new ArrayList<>();
        private DialogInterface.OnClickListener clickListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean cancelable = true;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setItems(List<DtActionSheetItemBuilder> items) {
            // A null list becomes an empty one, so show then opens a sheet with no rows.
            this.items = items != null ? items : new ArrayList<DtActionSheetItemBuilder>();
            return this;
        }

        public Builder setItems(List<DtActionSheetItemBuilder> items, DialogInterface.OnClickListener listener) {
            setItems(items);
            return setOnItemClickListener(listener);
        }

        public Builder setItems(List<DtActionSheetItemBuilder> items, final OnItemClickListener listener) {
            setItems(items);
            // A null listener stays null; otherwise which is passed straight through as the
            // position.
            return setOnItemClickListener(listener == null ? null : new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onItemClick(which);
                }
            });
        }

        /**
         * Same as setItems with a DialogInterface.OnClickListener.
         */
        public Builder a(List<DtActionSheetItemBuilder> items, DialogInterface.OnClickListener listener) {
            return setItems(items, listener);
        }

        public Builder setOnItemClickListener(DialogInterface.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** The sheet this builder shows. */
        protected DtBottomSheetDialogFragment newFragment() {
            // Subclasses override this to show a different fragment class; show fills whatever it
            // returns in the same way.
            return new DtBottomSheetDialogFragment();
        }

        /** Shows the sheet; null when the screen can no longer take it. */
        public DtBottomSheetDialogFragment show() {
            // Returns null rather than committing after the host saved its state, which would
            // throw.
            if (fragmentManager == null || fragmentManager.isStateSaved()) {
                return null;
            }
            DtBottomSheetDialogFragment fragment = newFragment();
            // The fragment gets the builder's own list object, so its rows are whatever that list
            // holds when onCreateDialog runs.
            fragment.items = items;
            fragment.clickListener = clickListener;
            fragment.cancelListener = cancelListener;
            fragment.dismissListener = dismissListener;
            fragment.built = true;
            // Set on the fragment before show, so the back key and taps outside the sheet follow
            // it.
            fragment.setCancelable(cancelable);
            fragment.show(fragmentManager, TAG);
            return fragment;
        }

        /**
         * Same as show.
         */
        public DtBottomSheetDialogFragment c() {
            return show();
        }
    }
}

/*
 * Builder collects the title, message, rows, click listener and cancelable flag into Params, and
 * keeps the cancel, dismiss and show listeners in its own fields. create wraps all of these in a
 * DtCommonDialogFragment. Each time that fragment needs a dialog, its factory builds an
 * AlertDialog with a header from createCustomTitle and a list from setupList. show creates the
 * fragment and commits it only when the manager can still take it. Subclasses can override
 * createCustomTitle and setupList to change the header or the list.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import unnamed.CommonDialogListAdapter;
import unnamed.DialogBuilders;
import unnamed.TeleResources;

/** A dialog with a title, a message and a list of rows to choose from. */
public final class DtListDialogFragment {

    /**
     * Only a holder for Params and Builder, so it is never instantiated.
     */
    private DtListDialogFragment() {
    }

    /** What the builder was given. */
    public static class Params {
        /**
         * Used by setTitle and setMessage to read string resources, and passed to
         * createCustomTitle when the header is built.
         */
        public Context mContext;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public List<DtDialogItemBuilder> mItems;
        public DialogInterface.OnClickListener mOnClickListener;
        /**
         * Read once, by DtCommonDialogFragment.newInstance inside create; changing it after create
         * does not reach that fragment.
         */
        public boolean mCancelable = true;
    }

    public static class Builder {
        protected final Params mParams = new Params();
        protected final FragmentManager mFragmentManager;
        /**
         * The fragment made by the latest create; each create replaces it.
         */
        protected DialogFragment mDialogFragment;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnShowListener onShowListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mParams.mContext = context;
            mFragmentManager = fragmentManager;
        }

        public Builder setTitle(int titleRes) {
            // The resource is read at once, so from then on the title is a fixed string.
            mParams.mTitle = mParams.mContext.getString(titleRes);
            return this;
        }

        public Builder setMessage(int messageRes) {
            mParams.mMessage = mParams.mContext.getString(messageRes);
            return this;
        }

        /**
         * The listener becomes the AlertDialog's item click listener, so its which is the tapped
         * row's position; a null or empty list means no list is shown.
         */
        public Builder setItems(List<DtDialogItemBuilder> items, DialogInterface.OnClickListener listener) {
            mParams.mItems = items;
            mParams.mOnClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mParams.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            onCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            onShowListener = listener;
            return this;
        }

        public DialogInterface.OnCancelListener getOnCancelListener() {
            return onCancelListener;
        }

        public DialogInterface.OnDismissListener getOnDismissListener() {
            return onDismissListener;
        }

        public DialogInterface.OnShowListener getOnShowListener() {
            return onShowListener;
        }

        /** The title and message above the list. */
        public View createCustomTitle(Context context) {
            LinearLayout header = new LinearLayout(context);
            header.setOrientation(LinearLayout.VERTICAL);
            // This is 16dp in pixels: at density 2 it is 32px on the left, top and right, and 16px
            // below the header.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            header.setPadding(padding, padding, padding, padding / 2);
            TextView title = new TextView(context);
            title.setId(TeleResources.id.dialog_header_title);
            // Sizes are in dp rather than sp, so the user's font scale does not change them.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            title.setText(mParams.mTitle);
            // A null title or message is hidden with GONE so it takes no space; when the title is
            // null, only the message shows.
            title.setVisibility(mParams.mTitle == null ? View.GONE : View.VISIBLE);
            TextView message = new TextView(context);
            message.setId(TeleResources.id.dialog_header_message);
            message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            message.setText(mParams.mMessage);
            message.setVisibility(mParams.mMessage == null ? View.GONE : View.VISIBLE);
            header.addView(title);
            header.addView(message);
            return header;
        }

        public void setupList(Context context, AlertDialog.Builder builder) {
            if (mParams.mItems != null && !mParams.mItems.isEmpty()) {
                builder.setAdapter(new CommonDialogListAdapter(context, mParams.mItems), mParams.mOnClickListener);
            }
        }

        public DialogFragment create() {
            // The factory reads mParams when the dialog is made, not now, so a title, message or
            // row list changed after create still reaches a dialog created later. The cancelable
            // flag and the three listeners are fixed here.
            mDialogFragment = DtCommonDialogFragment.newInstance(new DtCommonDialogFragment.OnCallDialog() {
                @Override
                public Dialog onCallDialog(Context context) {
                    AlertDialog.Builder builder = DialogBuilders.newBuilder(context);
                    builder.setCustomTitle(createCustomTitle(mParams.mContext));
                    setupList(context, builder);
                    return builder.create();
                }
            }, mParams, onCancelListener, onDismissListener, onShowListener);
            return mDialogFragment;
        }

        public DialogFragment show() {
            DialogFragment fragment = create();
            // The fragment is committed only when a manager exists and has not saved its state;
            // otherwise it is returned unshown, so a non-null result does not mean the dialog is
            // up.
            if (mFragmentManager != null && !mFragmentManager.isStateSaved()) {
                fragment.show(mFragmentManager, "DtListDialogFragment");
            }
            return fragment;
        }
    }
}

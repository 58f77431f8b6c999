/*
 * Base for bottom sheets whose body a subclass supplies: onCreateDialog builds a dialog with no
 * title, wraps the subclass's view in mContainer inside a root frame, and pins the window to the
 * bottom edge at full width, with its height set by the content.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

/**
 * A sheet at the bottom of the screen whose content the subclass makes: the content sits in
 * {@link #mContainer}, full width.
 */
public abstract class DtBottomDialogFragment extends DialogFragment {

    /**
     * Replaced by a new frame on each onCreateDialog, so it refers to the current dialog's
     * container only after that call.
     */
    protected FrameLayout mContainer;

    protected abstract View createContentView(Context context, Dialog dialog);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(requireContext());
        mContainer = new FrameLayout(requireContext());
        root.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = createContentView(requireContext(), dialog);
        // The subclass may return null; the sheet then shows an empty container.
        if (content != null) {
            mContainer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        // Gravity and size are set on the window after setContentView; if there is no window, the
        // dialog keeps its default placement.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}

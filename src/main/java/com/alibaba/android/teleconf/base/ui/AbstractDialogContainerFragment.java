/*
 * Hosts a subclass's content fragment inside a dialog. onCreateView makes a FrameLayout container
 * whose id is kept across recreation and adds the content fragment once through the child fragment
 * manager. onStart then sizes the dialog window to getDialogWidth by wrap-content height.
 */
package com.alibaba.android.teleconf.base.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * A centred dialog that holds one content fragment (createContentFragment), getDialogWidth wide;
 * it can be cancelled by back or an outside tap only when isCancelable says so.
 */
public abstract class AbstractDialogContainerFragment extends DialogFragment {

    private static final String KEY_CONTAINER_ID = "container_id";

    private int mContainerId = View.NO_ID;

    protected abstract Fragment createContentFragment();

    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in onCreate, before the dialog is built, so a subclass that overrides
        // isCancelable has its answer applied to that dialog.
        setCancelable(isCancelable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (savedInstanceState != null) {
            // The id is restored from saved state so a child fragment restored by the child
            // fragment manager finds the same container view; only a first creation generates a
            // new id.
            mContainerId = savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID);
        }
        if (mContainerId == View.NO_ID) {
            mContainerId = View.generateViewId();
        }
        root.setId(mContainerId);
        // On recreation the child fragment manager restores the content itself; a null content
        // fragment leaves the dialog empty.
        if (savedInstanceState == null) {
            Fragment content = createContentFragment();
            if (content != null) {
                getChildFragmentManager().beginTransaction().replace(root.getId(), content).commitAllowingStateLoss();
            }
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Sizing waits for onStart because the dialog and its window exist by then; the width
            // may be pixels or a LayoutParams constant.
            dialog.getWindow().setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}

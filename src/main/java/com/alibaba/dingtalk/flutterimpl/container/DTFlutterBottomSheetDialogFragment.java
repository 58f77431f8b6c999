/*
 * Shows a given page fragment inside a dialog placed at the bottom at full width. The fragment
 * travels in a plain field, not the arguments, so only a sheet made by showFlutterBottomSheet has
 * one; after recreation from saved state the field is null and the sheet dismisses itself. Show
 * and dismiss both look the sheet up by TAG in the activity's fragment manager, which is what
 * limits it to one per screen.
 */
package com.alibaba.dingtalk.flutterimpl.container;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import unnamed.ActivityUtils;

/**
 * Hosts a Flutter page's fragment in a sheet at the bottom of the screen, at most one a screen
 * (found by tag). The url is kept in the "key_arg_flutter_url" argument; a sheet recreated
 * without its page fragment closes itself.
 */
public class DTFlutterBottomSheetDialogFragment extends DialogFragment {
    private static final String TAG = "DTFlutterBottomSheetDialogFragment";

    private Fragment pageFragment;
    /**
     * A fresh view id per instance names the frame that holds the page fragment.
     */
    private final int containerId = View.generateViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pageFragment == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Adding only when the container is empty avoids putting the page in twice if the view is
        // created again.
        if (getChildFragmentManager().findFragmentById(containerId) == null) {
            getChildFragmentManager().beginTransaction().replace(containerId, pageFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // Set in onStart, once the dialog's window exists: full width, content height, pinned
            // to the bottom.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows the page's fragment in a bottom sheet, unless one is already showing. */
    public static void showFlutterBottomSheet(FragmentActivity activity, String url, Fragment fragment) {
        if (activity == null || TextUtils.isEmpty(url) || fragment == null || !ActivityUtils.isActivityValid(activity)) {
            return;
        }
        Fragment existing = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (existing != null && existing.isAdded()) {
            return;
        }
        // DialogFragment.show commits, which throws after state is saved, so the call is dropped
        // instead.
        if (activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        DTFlutterBottomSheetDialogFragment sheet = new DTFlutterBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString("key_arg_flutter_url", url);
        sheet.setArguments(args);
        sheet.pageFragment = fragment;
        sheet.show(activity.getSupportFragmentManager(), TAG);
    }

    /** Returns true only when a visible sheet was dismissed. */
    public static boolean dismissFlutterBottomSheet(DingtalkBaseActivity activity) {
        if (activity == null || !ActivityUtils.isActivityValid((Activity) activity)) {
            return false;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        // A sheet that is added but not visible is left in place and the result is false.
        if (fragment instanceof DTFlutterBottomSheetDialogFragment && fragment.isVisible()) {
            ((DTFlutterBottomSheetDialogFragment) fragment).dismiss();
            return true;
        }
        return false;
    }
}

package com.alibaba.android.teleconf.mozi.fragment;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet of the conference pages. Showing it after the page's state was saved does
 * nothing instead of throwing.
 */
public class BottomSheetDialogFragmentCompat extends BottomSheetDialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null || manager.isStateSaved()) {
            return;
        }
        super.show(manager, tag);
    }

    /** Watches the page's fragments; subclasses act when one of them goes. */
    public static class LifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {
    }
}

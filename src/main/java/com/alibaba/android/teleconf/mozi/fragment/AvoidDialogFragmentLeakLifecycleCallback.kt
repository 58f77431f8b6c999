/*
 * Runs after each fragment is destroyed, and acts only on dialog fragments: it logs the event and,
 * if a parent is still linked, detaches it.
 */
package com.alibaba.android.teleconf.mozi.fragment

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import unnamed.ConfLogger
import unnamed.ReflectionUtils

/**
 * 避免因 `mParentFragment` 导致的 DialogFragment 的内存泄漏问题
 *
 * @see [Fragment.mParentFragment]
 */
class AvoidDialogFragmentLeakLifecycleCallback: BottomSheetDialogFragmentCompat.LifecycleCallback() {

    override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
        super.onFragmentDestroyed(fm, fragment)
        if (fragment is DialogFragment) {
            val f = fragment as DialogFragment?
            ConfLogger.log(TAG, "onDialogFragmentDestroyed: fragment = [$f]")

            if (fragment.getParentFragment() != null) {
                // Writes null into Fragment's private mParentFragment through reflection, so the
                // destroyed dialog stops referencing its parent; skipped when no parent is set.
                ReflectionUtils.setFieldValue(Fragment::class.java, "mParentFragment", fragment, null)
                ConfLogger.log(TAG, "onDialogFragmentParentUnlinked: dialog = [$f]")
            }
        }
    }

    companion object {
        private const val TAG = "AvoidDialogFragmentLeakLifecycleCallback"
    }
}

/*
 * Bottom-sheet container that holds the share "more actions" fragment. showShareMoreAction stores
 * two flags in the arguments and shows the container, and createContentFragment copies them onto a
 * new MoziVideoConfShareMoreActionFragment. initContext is delegated to the parent fragment, so
 * the content can reach the host's context when the sheet is shown through a fragment's child
 * manager.
 */
package com.alibaba.android.teleconf.mozi.panel.control

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContextProvider
import kotlin.jvm.JvmStatic

class MoziVideoConfShareMoreActionContainerFragment :
    AbstractBottomSheetDialogContainerFragment(), InitContextProvider {
    override fun getContainerType(): Int = 1

    override fun createContentFragment(): Fragment {
        // Missing arguments make both flags default to false.
        val isSharer = arguments?.getBoolean("is_sharer") ?: false
        val isForceFollow = arguments?.getBoolean("is_force_follow") ?: false
        return MoziVideoConfShareMoreActionFragment().apply {
            arguments = Bundle().apply {
                putBoolean("is_sharer", isSharer)
                putBoolean("is_force_follow", isForceFollow)
            }
        }
    }

    override val initContext: InitContext?
        get() {
        // This is null when there is no parent fragment, as when the sheet is shown from an
        // activity's manager; a parent that is not an InitContextProvider makes the cast throw.
        val parent = parentFragment as InitContextProvider?
        return parent?.initContext
    }

    companion object {
        @JvmStatic
        fun showShareMoreAction(
            isSharer: Boolean,
            isForceFollow: Boolean,
            fragmentManager: FragmentManager?,
            tag: String
        ) {
            // A null manager means nothing is shown and no error is raised.
            if (fragmentManager == null) {
                return
            }
            val fragment = MoziVideoConfShareMoreActionContainerFragment()
            val args = Bundle()
            args.putBoolean("is_sharer", isSharer)
            args.putBoolean("is_force_follow", isForceFollow)
            fragment.setArguments(args)
            // Shown under the tag passed by the caller
            fragment.show(fragmentManager, tag)
        }
    }
}

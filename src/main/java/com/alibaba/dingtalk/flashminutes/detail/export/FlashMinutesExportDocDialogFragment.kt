/*
 * A dialog fragment whose view is a bare FrameLayout with a fixed id, into which it places a
 * FlashMinutesExportDocFragment as a child.
 */
package com.alibaba.dingtalk.flashminutes.detail.export

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import unnamed.R

/** The export dialog of the detail page: it holds the export options page. */
class FlashMinutesExportDocDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val content = FrameLayout(inflater.context)
        // The id lets the child transaction below target this container through view.id.
        content.id = R.id.flash_minutes_export_container
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation: after recreation the child fragment manager restores the child
        // itself, and replacing it again would reset its state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(view.id, FlashMinutesExportDocFragment()).commitNow()
        }
    }

    companion object {
        const val TAG = "FlashMinutesExportDocDialogFragment"
    }
}

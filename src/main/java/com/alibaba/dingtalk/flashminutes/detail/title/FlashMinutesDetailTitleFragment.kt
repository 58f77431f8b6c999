/*
 * Inflates the detail title bar and fills the title from the arguments. It wires back to the
 * activity's onBackPressed, and shows export unless FlashMinutesPluginHelper lists EXPORT among
 * the removed more options.
 */
package com.alibaba.dingtalk.flashminutes.detail.title

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.dingtalk.flashminutes.detail.export.FlashMinutesExportDocDialogFragment
import com.alibaba.dingtalk.flashminutes.engine.plugin.FlashMinutesMoreOptionType
import unnamed.FlashMinutesPluginHelper
import unnamed.R

/** The detail screen's title bar: the minutes' title (argument "detail_title"), back and export. */
class FlashMinutesDetailTitleFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.flash_minutes_detail_title_layout, container, false)
        // A missing argument leaves the title empty.
        view.findViewById<TextView>(R.id.flash_minutes_title).text = arguments?.getString("detail_title")
        view.findViewById<View>(R.id.back_button).setOnClickListener { activity?.onBackPressed() }
        // the more options the page keeps: export opens the export dialog
        val export = view.findViewById<View>(R.id.export_button)
        // The button is hidden rather than disabled, so when EXPORT is removed it takes no space.
        export.visibility = if (FlashMinutesPluginHelper.getInstance().removedMoreOptions
                .contains(FlashMinutesMoreOptionType.EXPORT)) View.GONE else View.VISIBLE
        export.setOnClickListener {
            // Each tap shows a new dialog under the same tag; requireFragmentManager throws if the
            // fragment is not attached.
            FlashMinutesExportDocDialogFragment().show(requireFragmentManager(), FlashMinutesExportDocDialogFragment.TAG)
        }
        return view
    }
}

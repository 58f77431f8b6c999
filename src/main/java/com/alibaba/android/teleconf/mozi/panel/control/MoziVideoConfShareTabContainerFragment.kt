/*
 * The container's only content is ShareTabContentFragment, which reads the engine's current
 * session when its view is made and wires the two rows. Each tap logs a page event, starts its
 * share, then dismisses the sheet, allowing state loss. Screen sharing goes through
 * ScreenShareClickListener, with a plugin context built from the sheet.
 */
package com.alibaba.android.teleconf.mozi.panel.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.teleconf.mozi.fragment.AbstractBottomSheetDialogContainerFragment
import unnamed.CollaborativeManager
import unnamed.ConfUtils2
import unnamed.EventTracker2
import unnamed.R
import unnamed.ScreenShareClickListener

/**
 * The share tab's sheet shown whole: share the screen (hidden while the own screen is shared) or
 * a document. The screen capture's answer goes to the page that opened the sheet.
 */
class MoziVideoConfShareTabContainerFragment : AbstractBottomSheetDialogContainerFragment() {

    override fun createContentFragment(): Fragment = ShareTabContentFragment()

    override fun shouldShowTitleBar(): Boolean = false

    class ShareTabContentFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.dialog_share_pad, container, false)
            // Null when this page sits in another parent; the taps still share, but nothing is
            // dismissed and the plugin context gets no fragment or manager.
            val sheet = parentFragment as? MoziVideoConfShareTabContainerFragment
            val session = ConfEngine.getInstance().currentSession
            val shareScreen = view.findViewById<View>(R.id.tv_share_screen)
            if (ConfUtils2.isScreenPublished(session?.self)) {
                shareScreen.visibility = View.GONE
                view.findViewById<View>(R.id.view_split).visibility = View.GONE
            }
            shareScreen.setOnClickListener {
                EventTracker2.trackPageEvent("a21hs.b61281006", "shareScreen", null)
                val pluginContext = IMoziControlFragmentClick.PluginContext().apply {
                    context = activity
                    // The sheet's parent rather than the sheet, because the sheet is dismissed
                    // right after the tap.
                    fragment = sheet?.parentFragment
                    fragmentManager = sheet?.fragmentManager
                    confSession = session
                }
                ScreenShareClickListener().apply { setPluginContext(pluginContext) }.onClick(it)
                sheet?.dismissAllowingStateLoss()
            }
            view.findViewById<View>(R.id.tv_share_doc).setOnClickListener {
                EventTracker2.trackPageEvent("a21hs.b61281006", "shareDocument", null)
                // With no activity no document share starts, but the sheet still closes.
                activity?.let { CollaborativeManager.from(session)?.startShare(it) }
                sheet?.dismissAllowingStateLoss()
            }
            return view
        }
    }
}

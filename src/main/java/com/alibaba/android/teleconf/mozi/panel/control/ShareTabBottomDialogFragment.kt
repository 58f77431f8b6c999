/*
 * A caller sets initContext before the dialog builds its content. createContentView reads it once
 * into a local, hides the screen row and its divider while the own screen is published, and wires
 * both rows to log an event, start the share and dismiss, allowing state loss.
 */
package com.alibaba.android.teleconf.mozi.panel.control

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.dingtalkui.dialog.DtBottomDialogFragment
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.CollaborativeManager
import unnamed.ConfUtils2
import unnamed.EventTracker2
import unnamed.R
import unnamed.ScreenShareClickListener

/**
 * The share tab's sheet: share the screen (hidden while the own screen is shared) or a document,
 * as the pad's share popup offers. It needs the tab's init context; without one it closes.
 */
class ShareTabBottomDialogFragment : DtBottomDialogFragment() {

    @JvmField
    var initContext: AbstractTeleConfView.InitContext? = null

    override fun createContentView(context: Context, dialog: Dialog?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_pad, null)
        val init = initContext
        // Without an init context the dialog dismisses itself but still returns the inflated view,
        // whose rows stay unwired.
        if (init == null) {
            dismissAllowingStateLoss()
            return view
        }
        val shareScreen = view.findViewById<View>(R.id.tv_share_screen)
        if (ConfUtils2.isScreenPublished(init.confSession?.self)) {
            shareScreen.visibility = View.GONE
            view.findViewById<View>(R.id.view_split).visibility = View.GONE
        }
        shareScreen.setOnClickListener {
            EventTracker2.trackPageEvent("a21hs.b61281006", "shareScreen", null)
            // The plugin context copies the init context's page, fragment, manager and session, so
            // the screen share acts for the tab's page, not for this dialog.
            val pluginContext = IMoziControlFragmentClick.PluginContext().apply {
                this.context = init.context
                fragment = init.fragment
                fragmentManager = init.fragmentManager
                confSession = init.confSession
            }
            ScreenShareClickListener().apply { setPluginContext(pluginContext) }.onClick(it)
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.tv_share_doc).setOnClickListener {
            EventTracker2.trackPageEvent("a21hs.b61281006", "shareDocument", null)
            // A context that is not an Activity starts no document share; the dialog closes either
            // way.
            val activity = init.context as? Activity
            if (activity != null) {
                CollaborativeManager.from(init.confSession)?.startShare(activity)
            }
            dismissAllowingStateLoss()
        }
        return view
    }
}

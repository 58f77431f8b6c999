/*
 * A bottom-sheet dialog that hosts TeleConfWatermarkFragment and follows the conference lifecycle.
 * onCreateView inflates the frame, wires the title bar and close view to dismiss, swaps in the
 * child fragment, and registers for session state. It dismisses at once if there is no session.
 * onStateChange dismisses once the session reaches Ended, and onDestroy unregisters. A posted step
 * sizes the content to the screen height minus the title bar and expands the sheet.
 * PadDialogHelper may supply the dialog instead of the default and adjusts it in onStart.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import kotlin.jvm.JvmStatic
import unnamed.ActivityUtils
import unnamed.BottomSheetUtils
import unnamed.ClickUtils
import unnamed.PadDialogHelper
import unnamed.R
import unnamed.ResourceUtils

@Suppress("DEPRECATION")
class TeleConfWatermarkDialogFragment : BottomSheetDialogFragmentCompat(), View.OnClickListener,
    IConfSession.ConfStateListener {

    private var rootView: View? = null

    private var confSession: IConfSession? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val mInflater: LayoutInflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root has no layout params yet. The height fix is
        // posted so that it runs after the view is attached and has params.
        rootView = mInflater.inflate(R.layout.fragment_conf_bottom_dialog, null)
        rootView?.post { adjustDialogLayout(this@TeleConfWatermarkDialogFragment) }

        rootView?.findViewById<View>(R.id.fl_conf_dialog_title_bar)?.setOnClickListener(this)
        rootView?.findViewById<View>(R.id.fl_conf_dialog_close)?.setOnClickListener(this)

        // commitAllowingStateLoss avoids an exception if the state has already been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_conf_dialog_content, TeleConfWatermarkFragment())
            .commitAllowingStateLoss()

        confSession = ConfEngine.getInstance().currentSession
        // With no session the dialog is dismissed, but the inflated view is still returned.
        if (confSession == null) {
            dismissAllowingStateLoss()
        } else {
            confSession?.addConfStateListener(this)
        }
        activity?.let {
            BottomSheetUtils.updateLayoutParamsForOrientation(
                it,
                rootView?.findViewById(R.id.ll_conf_dialog_layout),
                resources.configuration
            )
        }

        return rootView
    }

    /**
     * Only the Ended state dismisses the dialog; other transitions are ignored.
     */
    override fun onStateChange(oldState: IConfSession.ConfState?, newStatus: IConfSession.ConfState) {
        if (newStatus == IConfSession.ConfState.Ended) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        confSession?.removeConfStateListener(this)
    }

    override fun onClick(v: View) {

        // Repeated taps inside the ClickUtils window are dropped.
        if (ClickUtils.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.fl_conf_dialog_title_bar -> dismissAllowingStateLoss()
            R.id.fl_conf_dialog_close -> dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return PadDialogHelper.createDialog(context) ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        PadDialogHelper.applyLayout(dialog)
    }

    companion object {

        @JvmStatic
        fun show(manager: FragmentManager?) {
            // show() after the manager has saved its state would throw IllegalStateException, so
            // it is skipped, as it is for a null manager.
            if (manager != null && !manager.isStateSaved) {
                TeleConfWatermarkDialogFragment().show(manager, "TeleConfWatermarkDialogFragment")
            }
        }

        /**
         * 修正dialog高度
         */
        private fun adjustDialogLayout(dialog: TeleConfWatermarkDialogFragment) {
            // For example, a screen height of 2000 px and a title bar of 120 px give the content a
            // height of 1880 px. The sheet background is cleared and the sheet is expanded after
            // the height is set.
            val bottomSheet = BottomSheetUtils.findBottomSheetView(dialog, dialog.rootView)
            bottomSheet?.setBackgroundResource(android.R.color.transparent)
            val content = dialog.rootView
            val screenHeight: Int = ActivityUtils.getScreenHeight(dialog.context)
            val titleBarHeight: Int = ResourceUtils.getDimensionPixelSize(R.dimen.layout_height_mozi_conf_title_bar)
            setViewHeight(content, screenHeight - titleBarHeight)
            BottomSheetUtils.expandBottomSheetFor(dialog, dialog.rootView)
        }

        /**
         * If the view or its params are null nothing changes. Reassigning the params makes the new
         * height take effect.
         */
        private fun setViewHeight(targetView: View?, height: Int) {
            var params = targetView?.layoutParams
            params?.height = height
            targetView?.layoutParams = params
        }
    }
}

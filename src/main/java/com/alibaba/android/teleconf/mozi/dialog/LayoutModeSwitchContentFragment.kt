/*
 * Lets the user choose among speaker, four-grid and nine-grid video layouts inside a parent
 * dialog. onActivityCreated reads the current mode from the session's PageLayoutModeItem setting,
 * and applyLayoutMode highlights it. Each button click debounces, logs an event and ignores the
 * already active mode. It then checks the member count, writes the setting and updates the
 * highlight. On sessions with half-fold enabled, the fragment listens for fold status between
 * onStart and onStop and dismisses its parent dialog when the device is half-folded.
 */
package com.alibaba.android.teleconf.mozi.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode

import unnamed.ActivityUtils
import unnamed.DialogBuilders
import unnamed.ConfGrayUtils
import unnamed.EventTracker2
import unnamed.NotifyManager
import unnamed.PageLayoutModeItem
import unnamed.R
import unnamed.SessionUtils
import unnamed.SettingFactory
import unnamed.ViewUtils

class LayoutModeSwitchContentFragment : DingtalkBaseFragment(), FoldStatusManager.OnFoldStatusChangedListener {

    /**
     * Null until onActivityCreated, or if the setting is not a PageLayoutModeItem; clicks then
     * skip setLayoutMode, although the speaker and four-grid buttons still move the highlight.
     */
    private var layoutSetting: PageLayoutModeItem? = null

    /**
     * Read once in onActivityCreated; it gates fold listener registration in onStart and onStop.
     */
    private var isFoldable = false
    private var confSession: IConfSession? = null
    private lateinit var speakerLayout: LinearLayout
    private lateinit var nineGridLayout: LinearLayout
    private lateinit var fourGridLayout: LinearLayout
    private lateinit var mSpeakerLayoutButton: TextView
    private lateinit var mFourGridLayoutButton: TextView
    private lateinit var mNineGridLayoutButton: TextView


    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_mode_switch
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        speakerLayout = view.findViewById(R.id.speaker_layout)
        fourGridLayout = view.findViewById(R.id.four_grid_layout)
        nineGridLayout = view.findViewById(R.id.nine_grid_layout)

        mSpeakerLayoutButton = view.findViewById(R.id.speaker_layout_button)
        mFourGridLayoutButton = view.findViewById(R.id.four_grid_button)
        mNineGridLayoutButton = view.findViewById(R.id.nine_grid_button)

        mSpeakerLayoutButton.setOnClickListener {
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }
            EventTracker2.trackEvent("Meetings_Room", "setSpeakerLayout", null)
            // FourGrid is the default passed to getLayoutMode, so an unset mode counts as
            // four-grid when checking for a repeat click.
            if (layoutSetting?.getLayoutMode(LayoutMode.FourGrid) == LayoutMode.Speaker) {
                return@setOnClickListener
            }

            // speaker layout needs at least 3 members
            val confSession = ConfEngine.getInstance().confSession
            // A count below 3, for example 2 members, blocks the switch and shows a toast
            // formatted with "2".
            if (SessionUtils.getMemberCount(confSession) < 3) {
                NotifyManager.getInstance().commonStringNotify(
                    activity!!.getString(
                        R.string.dt_conf_switch_view_mode_toast,
                        "2"
                    )
                )
                return@setOnClickListener
            }

            // The setting is written first, then the buttons are re-highlighted to match it.
            layoutSetting?.setLayoutMode(LayoutMode.Speaker)
            applyLayoutMode(LayoutMode.Speaker)
        }

        mFourGridLayoutButton.setOnClickListener {
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }
            EventTracker2.trackEvent("Meetings_Room", "setFourSquareGridLayout", null)
            if (layoutSetting?.getLayoutMode(LayoutMode.FourGrid) == LayoutMode.FourGrid) {
                return@setOnClickListener
            }
            // four-grid layout needs at least 3 members
            if (SessionUtils.getMemberCount(ConfEngine.getInstance().confSession) < 3) {
                NotifyManager.getInstance().commonStringNotify(
                    activity!!.getString(
                        R.string.dt_conf_switch_view_mode_toast,
                        "2"
                    )
                )
                return@setOnClickListener
            }
            layoutSetting?.setLayoutMode(LayoutMode.FourGrid)
            applyLayoutMode(LayoutMode.FourGrid)
        }

        mNineGridLayoutButton.setOnClickListener {
            if (ViewUtils.isFastClick()) {
                return@setOnClickListener
            }
            EventTracker2.trackEvent("Meetings_Room", "setNineSquareGridLayout", null)
            if (layoutSetting?.getLayoutMode(LayoutMode.FourGrid) == LayoutMode.NineGrid) {
                return@setOnClickListener
            }
            // nine-grid layout needs at least 4 members
            if (SessionUtils.getMemberCount(ConfEngine.getInstance().confSession) < 4) {
                NotifyManager.getInstance().commonStringNotify(
                    activity!!.getString(
                        R.string.dt_conf_switch_view_mode_toast,
                        "3"
                    )
                )
                return@setOnClickListener
            }
            // Without dynamic grid support, or without a setting, the switch waits for the user to
            // force it from the warning dialog, whose Runnable runs the same two steps.
            if (layoutSetting != null && PageLayoutModeItem.isDynamicGridSupported()) {
                layoutSetting?.setLayoutMode(LayoutMode.NineGrid)
                applyLayoutMode(LayoutMode.NineGrid)
            } else {
                showNineGridWarning(activity, Runnable {
                    layoutSetting?.setLayoutMode(LayoutMode.NineGrid)
                    applyLayoutMode(LayoutMode.NineGrid)
                })
            }
        }
    }

    private fun applyLayoutMode(layoutMode: LayoutMode?) {
        // All three backgrounds are cleared first so only the selected button keeps the blue
        // stroke.
        mSpeakerLayoutButton.setBackgroundDrawable(null)
        mFourGridLayoutButton.setBackgroundDrawable(null)
        mNineGridLayoutButton.setBackgroundDrawable(null)

        // A null mode returns after clearing and leaves no button highlighted; other LayoutMode
        // values also highlight nothing.
        when (layoutMode ?: return) {
            LayoutMode.Speaker -> {
                mSpeakerLayoutButton.setBackgroundResource(R.drawable.bg_shape_blue_stroke_rect_corner)
            }
            LayoutMode.FourGrid -> {
                mFourGridLayoutButton.setBackgroundResource(R.drawable.bg_shape_blue_stroke_rect_corner)
            }
            LayoutMode.NineGrid -> {
                mNineGridLayoutButton.setBackgroundResource(R.drawable.bg_shape_blue_stroke_rect_corner)
            }
            else -> {
            }
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The session is stored for the FoldStatusManager lookups in onStart and onStop.
        confSession = ConfEngine.getInstance().confSession
        isFoldable = ConfGrayUtils.isHalfFoldEnabled(confSession)

        layoutSetting = SettingFactory.getSetting(confSession, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem

        // When the setting holds no mode, FourGrid is the fallback; a null setting gives null, so
        // no button is highlighted.
        applyLayoutMode(layoutSetting?.getLayoutMode(LayoutMode.FourGrid))
    }

    override fun onStart() {
        super.onStart()
        if (isFoldable) {
            FoldStatusManager.get(confSession)?.let {
                // Reports the current fold state before listening, so a device that is already
                // half-folded dismisses the dialog at once.
                onFoldStatusChanged(it.isHalfFolding)

                it.addFoldStatusListener(this)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (isFoldable) {
            // Mirrors the registration in onStart, so the listener is active only while the
            // fragment is started.
            FoldStatusManager.get(confSession)?.removeFoldStatusListener(this)
        }
    }

    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        if (isHalfFolding) {
            // This fragment must be hosted in a DialogFragment, otherwise the cast throws.
            val dialogFragment = parentFragment as DialogFragment
            if (dialogFragment.isAdded) {
                // Dismissing with state loss allowed lets this run even after the host's state has
                // been saved.
                dialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun showNineGridWarning(activity: Activity?, call: Runnable?) {
            // If the activity is not alive, nothing is shown and call never runs.
            if (!ActivityUtils.isActivityAlive(activity)) {
                return
            }
            val builder = DialogBuilders.createBuilder(activity)
            builder
                .setMessage(R.string.dt_conf_switch_9grid_device_warn_tips)
                .setPositiveButton(R.string.dt_common_i_know, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .setNegativeButton(R.string.dt_conf_switch_9grid_force, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    // Only the force button runs call; the positive button just closes the dialog.
                    call?.run()
                })
                .show()
        }
    }
}

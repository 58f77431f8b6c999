/*
 * Lets the user pick whether an exported minutes document includes speakers and timestamps, sends
 * the export request, and turns its outcome into an export state on the engine's export service.
 * onViewCreated binds the views and wires two toggle rows that flip the speaker and timestamp
 * flags. The export button calls exportDoc, which resets the service state, builds a
 * MinutesExportRequestModel from the minutes held by the FlashMinutesEngine singleton and the
 * current flags, and sends it to one of two API methods chosen by config. The companion functions
 * take the fragment as a parameter, map a result, exception or failure to an export state, and
 * then dismiss the parent dialog.
 */
package com.alibaba.dingtalk.flashminutes.detail.export

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.engine.export.FlashMinutesExportState
import com.alibaba.dingtalk.flashminutes.engine.export.IFlashMinutesExportService
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesCommonResponseModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesExportRequestModel
import unnamed.ActivityUtils
import unnamed.FlashMinutesApi
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesTracker2
import unnamed.Logger
import unnamed.PreferenceStore
import unnamed.ResourceIds5.ColorResources
import unnamed.ResourceIds5.IdResources
import unnamed.ResourceIds5.LayoutResources
import unnamed.ResourceIds5.StringResources
import unnamed.StringUtils

/**
 * Must be hosted as a child of FlashMinutesExportDocDialogFragment: the cancel button and every
 * companion outcome cast parentFragment to that type, and the cast throws if the parent is absent
 * or of another type.
 */
class FlashMinutesExportDocFragment : DingtalkBaseFragment() {

    /**
     * View references stay null until onViewCreated runs; every later use goes through a safe
     * call, so a view that is not found simply does nothing.
     */
    private var ownerLayout: LinearLayout? = null
    private var timeLayout: LinearLayout? = null
    private var ownerIcon: IconFontTextView? = null
    private var timeIcon: IconFontTextView? = null
    private var cancelIcon: IconFontTextView? = null
    private var exportTipLayout: RelativeLayout? = null
    private var cancelText: TextView? = null
    private var exportText: TextView? = null
    /**
     * Both flags start true, matching the filled blue checkboxes set in onViewCreated; exportDoc
     * reads them at click time, so the last toggle before export wins.
     */
    private var speaker = true
    private var timestamp = true

    override fun getLayoutId(): Int = LayoutResources.flash_minutes_export_doc_select_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The nullable cast turns an id missing from the layout into null rather than a crash.
        ownerLayout = view.findViewById(IdResources.owner_layout) as LinearLayout?
        timeLayout = view.findViewById(IdResources.time_layout) as LinearLayout?
        ownerIcon = view.findViewById(IdResources.icon_owner) as IconFontTextView?
        timeIcon = view.findViewById(IdResources.icon_time) as IconFontTextView?
        cancelIcon = view.findViewById(IdResources.icon_cancel) as IconFontTextView?
        exportTipLayout = view.findViewById(IdResources.export_tip_layout) as RelativeLayout?
        cancelText = view.findViewById(IdResources.tv_cancel) as TextView?
        exportText = view.findViewById(IdResources.tv_export) as TextView?

        cancelText?.setOnClickListener {
            (parentFragment as FlashMinutesExportDocDialogFragment).dismissAllowingStateLoss()
        }
        // Export does not dismiss the dialog here; dismissal happens only after one of the
        // companion outcome functions runs.
        exportText?.setOnClickListener {
            exportDoc()
        }
        // The export tip is shown until the user closes it once
        if (PreferenceStore.getInt("key_read_export_tip") == 0) {
            // Any stored value other than 0 hides the tip, so once the close icon has written 1 it
            // stays hidden on later openings.
            exportTipLayout?.visibility = View.VISIBLE
        } else {
            exportTipLayout?.visibility = View.GONE
        }
        // The flag is saved before the tip is hidden, so the choice persists even if the view is
        // torn down right after.
        cancelIcon?.setOnClickListener {
            PreferenceStore.putInt("key_read_export_tip", 1)
            exportTipLayout?.visibility = View.GONE
        }
        // Initial icons are set explicitly so the UI agrees with speaker and timestamp both being
        // true.
        timeIcon?.text = getString(StringResources.icon_checkbox_fill)
        ownerIcon?.text = getString(StringResources.icon_checkbox_fill)
        ownerIcon?.setTextColor(resources.getColor(ColorResources.ui_common_blue1_color))
        timeIcon?.setTextColor(resources.getColor(ColorResources.ui_common_blue1_color))
        ownerLayout?.setOnClickListener {
            // The flag is flipped before the check, so the branch reflects the new value: starting
            // from true, one tap sets false and shows the outline checkbox in the disabled color,
            // and a second tap restores the filled blue one.
            speaker = !speaker
            if (speaker) {
                ownerIcon?.text = getString(StringResources.icon_checkbox_fill)
                ownerIcon?.setTextColor(resources.getColor(ColorResources.ui_common_blue1_color))
            } else {
                ownerIcon?.text = getString(StringResources.icon_checkbox)
                ownerIcon?.setTextColor(resources.getColor(ColorResources.ui_common_action_icon_disable_color))
            }
        }
        timeLayout?.setOnClickListener {
            timestamp = !timestamp
            if (timestamp) {
                timeIcon?.text = getString(StringResources.icon_checkbox_fill)
                timeIcon?.setTextColor(resources.getColor(ColorResources.ui_common_blue1_color))
            } else {
                timeIcon?.text = getString(StringResources.icon_checkbox)
                timeIcon?.setTextColor(resources.getColor(ColorResources.ui_common_action_icon_disable_color))
            }
        }
    }

    private fun exportDoc() {
        FlashMinutesTracker2.trackClick("clickExportConfirm")
        var exportService: IFlashMinutesExportService?
        exportService = FlashMinutesEngine.getInstance().flashMinutes?.exportService
        // Resets the shared export state to Default with no message before the request goes out,
        // so a state left over from an earlier export does not persist while this one is pending.
        exportService?.setExportState(FlashMinutesExportState.Default, null)
        val exportRequest = MinutesExportRequestModel()
        // taskId, creator and both languages come from the engine's current minutes; if
        // flashMinutes or a nested value is null, that field is null and the request is still
        // sent.
        exportRequest.taskId = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.taskId
        // The current uid is converted to a string because the request model stores it in that
        // form.
        exportRequest.operatorUid = UserEngineInterface.getInterfaceImpl().getCurrentUid().toString()
        exportRequest.speaker = speaker
        exportRequest.timestamp = timestamp
        exportRequest.creator = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.creatorUid
        exportRequest.sourceLang = FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.sourceLang
        exportRequest.targetLang = FlashMinutesEngine.getInstance().flashMinutes?.translateSertvice?.currentLanguage?.langKey
        exportRequest.version = 1
        // Config picks the endpoint; both calls receive a callback built around this fragment.
        if (FlashMinutesConfig.isExportToDingDoc()) {
            FlashMinutesApi().exportToDingDoc(exportRequest, ExportDingDocCallback(this))
        } else {
            FlashMinutesApi().exportToDoc(exportRequest, ExportDocCallback(this))
        }
    }

    companion object {
        /**
         * Returns without touching state if the fragment is no longer alive. Otherwise the status
         * code picks the state: 505 sets ExportFail with the exporting message, 200 sets Exporting
         * with no message, and anything else, including a null result, sets ExportFail; the parent
         * dialog is then dismissed in every case.
         */
        fun onExportResult(
            fragment: FlashMinutesExportDocFragment,
            exportResult: MinutesCommonResponseModel?
        ) {
            if (!ActivityUtils.isFragmentAlive(fragment)) {
                return
            }

            when (exportResult?.statusCode) {
                505 -> {
                    FlashMinutesEngine.getInstance().flashMinutes?.exportService?.setExportState(
                        FlashMinutesExportState.ExportFail,
                        fragment.getString(StringResources.dt_flash_minutes_exporting_msg)
                    )
                }
                200 -> {
                    FlashMinutesEngine.getInstance().flashMinutes?.exportService?.setExportState(
                        FlashMinutesExportState.Exporting,
                        null
                    )
                }
                else -> {
                    // A non-empty message from the response is shown as is; otherwise the generic
                    // export-fail string is used.
                    if (StringUtils.isEmpty(exportResult?.message)) {
                        FlashMinutesEngine.getInstance().flashMinutes?.exportService?.setExportState(
                            FlashMinutesExportState.ExportFail,
                            fragment.getString(StringResources.dt_flash_minutes_export_fail)
                        )
                    } else {
                        FlashMinutesEngine.getInstance().flashMinutes?.exportService?.setExportState(
                            FlashMinutesExportState.ExportFail,
                            exportResult?.message
                        )
                    }
                }
            }
            (fragment.parentFragment as FlashMinutesExportDocDialogFragment).dismissAllowingStateLoss()
        }

        /**
         * Logs before the alive check, so the log line is written even when the fragment is gone.
         * The guard here checks isAdded and the host activity instead of
         * ActivityUtils.isFragmentAlive.
         */
        fun onExportException(
            fragment: FlashMinutesExportDocFragment,
            code: String?,
            reason: String?,
            cause: Throwable?
        ) {
            Logger.log(
                "FlashMinutesExportDocFragment",
                "onException: code = [$code], reason = [$reason], cause = [$cause]"
            )
            if (!fragment.isAdded || !ActivityUtils.isActivityAlive(fragment.activity)) {
                return
            }
            // Codes are matched as exact strings. 14000011 maps to the no-edit-permission text,
            // 303 and 504 map to the delete tip, and any other code, including null, maps to the
            // request-fail text.
            when (code) {
                "14000011" -> FlashMinutesEngine.getInstance().flashMinutes?.exportService?.setExportState(
                    FlashMinutesExportState.ExportFail,
                    fragment.getString(StringResources.dt_flash_minutes_no_edit_permission)
                )
                "303", "504" -> {
                    FlashMinutesEngine.getInstance().flashMinutes?.exportService?.setExportState(
                        FlashMinutesExportState.ExportFail,
                        fragment.getString(StringResources.dt_flash_minutes_detail_delete_tip)
                    )
                }
                else -> {
                    FlashMinutesEngine.getInstance().flashMinutes?.exportService?.setExportState(
                        FlashMinutesExportState.ExportFail,
                        fragment.getString(StringResources.dt_flash_minutes_request_fail)
                    )

                }
            }
            (fragment.parentFragment as FlashMinutesExportDocDialogFragment).dismissAllowingStateLoss()
        }


        /**
         * Uses the same guard as onExportException but ignores code and reason apart from logging:
         * once past the guard, it always sets ExportFail with the generic export-fail text and
         * dismisses the parent dialog.
         */
        fun onExportFailure(
            fragment: FlashMinutesExportDocFragment,
            code: String?,
            reason: String?,
            cause: Throwable?
        ) {
            Logger.log(
                "FlashMinutesExportDocFragment",
                "onException: code = [$code], reason = [$reason], cause = [$cause]"
            )
            if (!fragment.isAdded || !ActivityUtils.isActivityAlive(fragment.activity)) {
                return
            }
            FlashMinutesEngine.getInstance().flashMinutes?.exportService?.setExportState(
                FlashMinutesExportState.ExportFail,
                fragment.getString(StringResources.dt_flash_minutes_export_fail)
            )
            (fragment.parentFragment as FlashMinutesExportDocDialogFragment).dismissAllowingStateLoss()
        }
    }
}

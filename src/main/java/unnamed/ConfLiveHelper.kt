/*
 * Live-broadcast helpers for a conference session: a feature gate for sending the conference to
 * broadcast, builders of LiveLayoutSettings, a comparison of server layout settings, and the
 * clickable agreement text. The gate checks its sources in a fixed order: the function detail,
 * then the function model, then the session's feature JSON. The layout builders share layoutName
 * and the same grid-count mapping, so a layout's name and cell count stay consistent.
 */
package unnamed

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.moziapp.extra.DisplayLayoutManager.Layout
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLiveLayoutSettingModel

/**
 * 直播相关的工具方法。
 */
object ConfLiveHelper {
    @JvmStatic
    fun isConfToBroadcastEnabled(session: IConfSession?): Boolean {
        // With the biz function config flag on, the first source present decides: the detail
        // model's status, then the function model's enable flag (null counts as false), then the
        // feature JSON. With the flag off, both the feature JSON and isFunctionEnabled must be
        // true.
        return if (SessionGrayFlags.isBizFunctionConfigEnabled(session)) {
            val confBusinessService = session?.confBusinessService
            val functionDetailModel = confBusinessService?.getFunctionDetailModel("enable_conf_to_broadcast")
            if (functionDetailModel != null) {
                ConfBizUtils.isStatusAvailable(functionDetailModel.status)
            } else {
                val functionModel = confBusinessService?.getFunctionModel("enable_conf_to_broadcast")
                if (functionModel != null) {
                    functionModel.enable ?: false
                } else {
                    isConfToLiveEnabled(session)
                }
            }
        } else {
            if (isConfToLiveEnabled(session)) {
                session?.confBusinessService?.isFunctionEnabled("enable_conf_to_broadcast") == true
            } else {
                false
            }
        }
    }

    private fun isConfToLiveEnabled(session: IConfSession?): Boolean {
        // Enabled only when the feature value parses to exactly 1. The 0 is the fallback given to
        // NumberParser.
        return 1 == NumberParser.parseInt(
            JsonUtils.getJsonValue(
                ConfFeatureUtils.getFeatureJson(session),
                "enable_conf_to_live"
            ),
            0
        )
    }

    @JvmStatic
    fun buildLayoutInfo(layout: Layout, displayMembers: List<DisplayMember>): LiveLayoutSettings {
        val layoutName = layoutName(layout)
        // Only the grid layouts carry a cell count, 4 or 9. Every other layout, including P2P and
        // full screen, reports 0.
        val gridCount = when (layout) {
            Layout.FOUR_GRID -> 4
            Layout.NINE_GRID -> 9
            else -> 0
        }
        return LiveLayoutSettings(layoutName, gridCount, displayMembers)
    }

    @JvmStatic
    fun getCurrentLayoutInfo(session: IConfSession?): LiveLayoutSettings {
        // The layout and members come from the state DisplayLayoutManager holds for this session
        // at call time.
        val layoutManager = DisplayLayoutManager.getInstance(session)
        val layoutState = layoutManager.layoutState
        val layout = layoutState.layout
        val gridCount = when (layout) {
            Layout.FOUR_GRID -> 4
            Layout.NINE_GRID -> 9
            else -> 0
        }
        val layoutName = layoutName(layout)

        val gridDisplayCount = gridCount
        val displayMembers = layoutState.members
        return LiveLayoutSettings(layoutName, gridDisplayCount, displayMembers)
    }

    @JvmStatic
    fun buildSelfOnlyLayoutInfo(session: IConfSession?): LiveLayoutSettings {
        // The list holds at most one member: the local user with the default source type. Without
        // a session or self, the list is empty but the layout is still full_screen with 0 cells.
        val displayMembers = ArrayList<DisplayMember>()
        session?.self?.let {
            displayMembers.add(DisplayMember(it.uid, DisplayMember.DEFAULT_SOURCE_TYPE))
        }
        return LiveLayoutSettings("full_screen", 0, displayMembers)
    }

    private fun layoutName(layout: Layout?): String {
        // Both grid sizes share the name grid, so only the grid count tells them apart. A null or
        // any other layout maps to invalid.
        return when (layout) {
            Layout.NINE_GRID, Layout.FOUR_GRID -> "grid"
            Layout.GALLERY -> "speech"
            Layout.FULL_SCREEN -> "full_screen"
            Layout.P2P -> "p2p"
            else -> "invalid"
        }
    }

    @JvmStatic
    fun isValidRatio(value: Int?): Boolean {
        if (value == null) {
            return false
        }
        // Both bounds are exclusive: 1 through 99 pass, while 0, 100 and negative values fail.
        return value < 100 && value > 0
    }

    @JvmStatic
    fun setupLiveAgreementText(context: Context?, session: IConfSession?, textView: TextView) {
        if (context == null || session == null) {
            return
        }

        val description = context.getString(R.string.dt_conf_live_user_agreement_description_settings)
        val agreement = context.getString(R.string.dt_conf_live_ding_agreement)

        // The description comes first and the agreement second. The span below covers exactly the
        // agreement part, from the end of the description to the end of the builder.
        val spannableStringBuilder = SpannableStringBuilder()
            .append(description)
            .append(agreement)
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                // The agreement page opens only when the session has live settings; otherwise the
                // tap does nothing.
                ConfLiveManager.getLiveSettings(session)?.run {
                    ConfLiveManager.openLiveAgreement(context)
                }
            }

            override fun updateDrawState(textPaint: TextPaint) {
                // The default link styling from super is kept, then recolored, and the underline
                // is removed.
                super.updateDrawState(textPaint)
                textPaint.color = ResourceUtils.getColor(R.color.conf_blue1_color)
                textPaint.isUnderlineText = false
            }
        }, description.length, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        textView.text = spannableStringBuilder
        // LinkMovementMethod lets the ClickableSpan receive taps. Without it the text is styled
        // but not clickable.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    @JvmStatic
    fun isSameLiveLayoutSetting(
            setting1: MoziConfLiveLayoutSettingModel?,
            setting2: MoziConfLiveLayoutSettingModel?
    ): Boolean {
        // This equals check also covers two nulls. After it, a single null side means the settings
        // differ.
        if (setting1 == setting2) {
            return true
        }
        if (setting1 == null || setting2 == null) {
            return false
        }

        if (setting1.mode != setting2.mode) {
            return false
        }

        if (setting1.smallWindowPosition != setting2.smallWindowPosition) {
            return false
        }

        if (setting1.enableVadBox != setting2.enableVadBox) {
            return false
        }

        if (setting1.screenOrientation != setting2.screenOrientation) {
            return false
        }

        // If exactly one panel list is null, the settings differ. If both are null, the settings
        // are equal, since every scalar field already matched above.
        if (setting1.panelList == null && setting2.panelList != null
                || setting1.panelList != null && setting2.panelList == null
        ) {
            return false
        }

        if (setting1.panelList == null && setting2.panelList == null) {
            return true
        }

        if (setting1.panelList?.size != setting2.panelList?.size) {
            return false
        }

        // Panels are compared by position on userId and sourceType only. The return inside this
        // inline lambda exits the whole function. Example: lists [A, B] and [B, A] are unequal.
        setting1.panelList?.forEachIndexed { index, moziConfLivePanelSettingModel ->
            val compareModel = setting2.panelList?.get(index)
            if (moziConfLivePanelSettingModel?.userId != compareModel?.userId
                    || moziConfLivePanelSettingModel?.sourceType != compareModel?.sourceType) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun logButtonClick(btnName: String) {
        // Every click uses the same fixed tracking key; only btnName varies.
        EventTracker2.track("a21hs.b63869427", btnName, null)
    }
}

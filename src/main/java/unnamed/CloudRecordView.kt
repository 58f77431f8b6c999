/*
 * A bottom-bar tab for cloud recording whose title, description, colors, enabled state and hint
 * all come from ConfMenu.getMenuData for the CloudRecord menu. initView picks the plain or
 * decorated layout, registers the menu, binds the views and draws once. updateView redraws from
 * fresh menu data on each resume and on every cloud record status change reported by RecordService
 * while resumed. Taps are debounced and gated by the business function check, then dispatched
 * through ConfMenu.handleMenuClick.
 */
package unnamed

import android.app.Activity
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.record.RecordService
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class CloudRecordView : AbstractTeleConfView(), RecordService.OnCloudRecordStatusChangeListener, ISuspendable {

    companion object

    private var session: IConfSession? = null

    private lateinit var iconTextView: TextView
    private lateinit var descTextView: TextView
    private lateinit var decorTextView: TextView
    /**
     * Label colors captured in initView before any disabled tint, so updateView can restore them.
     */
    private lateinit var descDefaultColors: ColorStateList

    /**
     * Mirrors the business function config flag; selects the v3 layout and turns on the decor
     * label and the disabled styling.
     */
    private var hasDecor = false
    private val menu = ConfMenu.Menu.CloudRecord

    override fun getLayoutRes(): Int {
        // choose layout depending on whether we show a decorative area
        return if (!hasDecor) {
            R.layout.teleconf_layout_mozi_video_conf_bottom_control_tab_v2
        } else {
            R.layout.teleconf_layout_mozi_video_conf_bottom_control_tab_v3
        }
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        // session and hasDecor are set before super.initView, and getLayoutRes reads hasDecor to
        // choose between the v2 and v3 layouts.
        session = initContext.confSession
        hasDecor = SessionGrayFlags.isBizFunctionConfigEnabled(session)
        super.initView(initContext)

        MenuRegistry.getInstance(session)?.addMenu(ConfMenu.Menu.CloudRecord)

        iconTextView = rootView.findViewById(R.id.tv_icon)
        descTextView = rootView.findViewById(R.id.tv_label)
        descDefaultColors = descTextView.textColors

        // decorTextView is bound only in the decorated layout, so every later access is guarded by
        // hasDecor to avoid reading the unset lateinit field.
        if (hasDecor) {
            decorTextView = rootView.findViewById(R.id.tv_decor)
        }

        updateView()

        // Forces the label to the full tab width, overriding the width given by the layout.
        val lp = descTextView.layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        descTextView.layoutParams = lp

        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ViewUtils.isFastClick()) return

                // When business function config is on but cloud recording is not enabled for this
                // conference, an alert is shown instead of running the menu action.
                if (SessionGrayFlags.isBizFunctionConfigEnabled(session)
                    && !ConfBizUtils.isFunctionEnabled(session, ConfBizFunction.CloudRecord)) {
                    ConfBizUtils.showFunctionAlert(session, initContext.context, ConfBizFunction.CloudRecord)
                    return
                }

                val context = rootView.context
                // Stops when the context is not an Activity or ActivityUtils rejects it.
                if (!ActivityUtils.isActivityValid(context as? Activity)) return

                ConfMenu.handleMenuClick(menu, initContext)
            }
        })
    }

    /**
     * Each call starts from the default styles (default label colors, decor hidden), so a disabled
     * tint or hint from an earlier call does not linger after the menu data changes.
     */
    private fun updateView() {
        val data = ConfMenu.getMenuData(menu, session)

        iconTextView.text = data.title
        val colorFrom: Int = data.iconColor
        // A zero icon color means "use the theme's default"
        val iconColor = if (colorFrom == 0) null else colorFrom
        iconColor?.let { iconTextView.setTextColor(it) }
            ?: iconTextView.setTextColor(
                ThemeColors.getThemeColor(
                    iconTextView.context,
                    R.attr.tele_ui_attr_action_icon_color,
                    R.color.ui_common_white1_color
                )
            )

        descTextView.text = data.description

        descTextView.setTextColor(descDefaultColors)
        if (hasDecor) decorTextView.visibility = View.GONE
        // Disabled styling applies only in the decorated layout: icon and label take the level-4
        // theme color, and the decor label appears only when the hint is non-empty.
        if (hasDecor && !data.enabled) {
            val disabledColor = ThemeColors.getThemeColor(
                iconTextView.context,
                R.attr.tele_ui_attr_common_level4_base,
                R.color.ui_common_level4_base_color
            )
            iconTextView.setTextColor(disabledColor)
            descTextView.setTextColor(disabledColor)
            if (!data.hint.isNullOrEmpty()) {
                decorTextView.visibility = View.VISIBLE
                decorTextView.text = data.hint
            }
        }
    }

    /**
     * Registers for record status changes when the session provides RecordService, then redraws to
     * pick up changes made while paused.
     */
    override fun resume(resumeContext: IResumeContext?) {
        val sdk = session
        if (sdk != null) {
            sdk.getAPI(RecordService::class.java)
                ?.registerOnCloudRecordStatusChangeListener(this)
        }
        updateView()
    }

    override fun pause(pauseContext: IPauseContext?) {
        val sdk = session
        if (sdk != null) {
            sdk.getAPI(RecordService::class.java)
                ?.unregisterOnCloudRecordStatusChangeListener(this)
        }
    }

    /**
     * Both statuses are ignored; the view simply redraws from fresh menu data.
     */
    override fun onCloudRecordStatusChange(
        oldStatus: RecordService.CloudRecordStatus,
        newStatus: RecordService.CloudRecordStatus
    ) {
        updateView()
    }
}

/*
 * Shows a bottom-sheet dialog where a conference participant turns subtitles on or off and picks a
 * listen language and a speak language. onCreate takes the current conference session and builds a
 * presenter. onCreateView inflates one of two layouts, wires the switch and both spinners,
 * registers for conference-state and subtitle-state callbacks, and posts the bottom-sheet sizing.
 * Switch and spinner changes go to the presenter, whose boolean callbacks either keep the choice
 * or roll the control back. The sheet closes itself when the conference ends, when subtitles start
 * showing, after a successful language change, and on pads with the optimize flag when orientation
 * changes.
 */
package com.alibaba.android.teleconf.mozi.biz.subtitle.control

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.ToggleButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.mvp.core.BaseAppView
import com.alibaba.android.dingtalkui.widget.DtSwitchView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleInfo
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.biz.subtitle.presenter.ITeleConfSubtitlePresenter
import com.alibaba.android.teleconf.mozi.fragment.BottomSheetDialogFragmentCompat
import com.alibaba.android.teleconf.mozi.panel.settings.view.PrivilegeGuideView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.ActivityUtils
import unnamed.BottomSheetUtils
import unnamed.ConferenceFeatureFlags
import unnamed.ConfBizUtils
import unnamed.ConfUtils2
import unnamed.PreferenceHelper
import unnamed.R
import unnamed.ResourceUtils
import unnamed.SessionGrayFlags
import unnamed.SubtitlePresenter
import unnamed.SubtitleUtils
import unnamed.ThemeColors
import unnamed.ViewUtils

/**
 * 字幕控制tab
 */
class TeleConfSubtitleControlFragment : BottomSheetDialogFragmentCompat(),
    View.OnClickListener,
    AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
    BaseAppView,
    DtSwitchView.OnCheckedChangeListener,
    IConfSession.ConfStateListener, SubtitleService.SubtitleStateObserver {

    /**
     * The spinners and switch are kept so presenter callbacks and subtitle-state events can read
     * or reset them; subtitleSwitch is a DtSwitchView or a ToggleButton depending on the layout,
     * so it is typed as View and cast where used.
     */
    private var listenSpinner: Spinner? = null
    private var speakSpinner: Spinner? = null
    private var subtitleSwitch: View? = null

    private var session: IConfSession? = null
    /**
     * Set in onCreate, which runs before onCreateView and onDestroyView use it.
     */
    private lateinit var subtitlePresenter: ITeleConfSubtitlePresenter
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * True when the biz-function config gray flag is on for the session; only then are the
     * disabled mask and the privilege guide considered.
     */
    private var privileged: Boolean = false
    /**
     * Chooses the layout, the switch class and whether spinners get a theme background tint.
     */
    private var useV2Layout: Boolean = false

    /**
     * Evaluated once per instance; only when true does rotation dismiss the sheet and the content
     * get anchored bottom-center.
     */
    private val dismissOnRotate = ActivityUtils.isPad() && ConferenceFeatureFlags.isPadUiOptimizeEnabled()
    /**
     * Starts at 0, which equals Configuration.ORIENTATION_UNDEFINED, and is overwritten with the
     * real orientation once the view is built.
     */
    private var lastOrientation: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session may be null here; onCreateView then dismisses the sheet after building the
        // view.
        session = ConfEngine.getInstance().getConfSession()
        subtitlePresenter = SubtitlePresenter(session)
        privileged = SessionGrayFlags.isBizFunctionConfigEnabled(session)
        // The new theme alone also selects the v2 layout, even without the privilege flag.
        useV2Layout = privileged || ThemeColors.isNewTheme()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The result of super is discarded; the view comes from an inflater built on the fragment
        // context.
        super.onCreateView(inflater, container, savedInstanceState)
        val contextInflater = LayoutInflater.from(context)
        val layoutId = if (useV2Layout)
            R.layout.fragment_video_conf_subtitle_control_v2
        else
            R.layout.fragment_video_conf_subtitle_control
        val view = contextInflater.inflate(layoutId, container, false)

        view?.let {
            it.findViewById<View>(R.id.conf_manage_close).setOnClickListener(this)
            it.findViewById<View>(R.id.rl_conf_manage_content).setOnClickListener(this)
            // Giving the content a click listener makes it clickable, so taps inside it are
            // consumed there instead of falling through to the container, whose click dismisses
            // the sheet.
            it.findViewById<View>(R.id.rl_conf_manage_contaier).setOnClickListener(this)
            if (privileged) {
                // The controls are masked when Translation is disabled for the session or
                // subtitles are unavailable, even if only one of the two holds.
                val guard = ConfBizUtils.isFunctionDisabled(session, ConfBizFunction.Translation) ||
                        !SubtitleUtils.isSubtitleAvailable(session)
                if (guard) {
                    val mask = it.findViewById<View>(R.id.conf_subtitle_privilege_disabled_mask)
                    if (mask != null) {
                        mask.visibility = View.VISIBLE
                        // 遮罩拦截触摸事件
                        mask.setOnTouchListener { _, _ -> true }
                    }
                }
                val guide = ConfBizUtils.getPrivilegeGuide(session, ConfBizFunction.Translation)
                // The guide appears only with a non-empty message, and its action is bound only
                // for the host.
                if (guide != null && !guide.message.isNullOrEmpty()) {
                    val guideView = it.findViewById<PrivilegeGuideView>(R.id.conf_subtitle_privilege_guide)
                    guideView.visibility = View.VISIBLE
                    ConfBizUtils.exposureUpgradeButton()
                    guideView.setGuide(guide)
                    if (ConfUtils2.isHostOf(session, true)) {
                        guideView.bindAction(ConfBizUtils.getPrivilegeAction(session), ConfBizFunction.Translation.channel)
                    }
                }
            }
            if (useV2Layout) {
                val switchView = it.findViewById<DtSwitchView>(R.id.tg_conf_meeting_subtitle)
                // The initial state comes from the subtitle service and is false when the session
                // or API is missing; the listener is attached after setChecked so this initial
                // value does not start or stop subtitles.
                val api = if (session != null) session!!.getAPI(SubtitleService::class.java) else null
                switchView.setChecked(if (api != null) api.isSubtitleActive else false)
                switchView.setOnCheckedChangeListener(this as DtSwitchView.OnCheckedChangeListener)
                subtitleSwitch = switchView
            } else {
                val switchView = it.findViewById<ToggleButton>(R.id.tg_conf_meeting_subtitle)
                val api = if (session != null) session!!.getAPI(SubtitleService::class.java) else null
                switchView.setChecked(if (api != null) api.isSubtitleActive else false)
                switchView.setOnCheckedChangeListener(this)
                subtitleSwitch = switchView
            }
            listenSpinner = it.findViewById<Spinner>(R.id.sp_conf_meeting_mine_listen)
            speakSpinner = it.findViewById<Spinner>(R.id.sp_conf_meeting_mine_speak)
            setupSpinner(speakSpinner, SubtitleUtils.getSpeakLanguages(session), SubtitleUtils.getDefaultSpeakLanguage(session))
            // The listen default is the saved "prefer_subtitle_language" matched by type, or the
            // first language when no preference is saved; a saved type with no match yields null,
            // which setupSpinner turns into position -1.
            setupSpinner(listenSpinner, SubtitleUtils.getSubtitleLanguages(session), run {
                val preferSubtitleLanguage = PreferenceHelper.getString("prefer_subtitle_language", null as String?)
                if (preferSubtitleLanguage.isNullOrEmpty()) {
                    SubtitleUtils.getSubtitleLanguages(session)?.firstOrNull()
                } else {
                    SubtitleUtils.getSubtitleLanguages(session)?.firstOrNull { e -> e.type == preferSubtitleLanguage }
                }
            })
            val confSession: IConfSession? = this.session
            // With no session the sheet is dismissed, but the rest of the setup still runs on the
            // null session.
            if (confSession == null) {
                this.dismissAllowingStateLoss()
            } else {
                confSession.addConfStateListener(this)
            }
            // Posted so the dialog's bottom-sheet container exists around this view before it is
            // looked up and sized.
            it.post { setupBottomSheet(this, it) }
            val activity = this.activity
            if (activity != null) {
                (activity as Activity).let { activity ->
                    val view = it.findViewById<View>(R.id.rl_conf_manage_content)
                    BottomSheetUtils.updateLayoutParamsForOrientation(activity, view, it.resources.configuration)
                }
            }
            // Presenter view and subtitle observer are released in onDestroyView, while the
            // conference-state listener is removed only in onDestroy.
            subtitlePresenter.attachView(this)
            val api = session?.getAPI(SubtitleService::class.java)
            api?.addSubtitleStateObserver(this)
            // Baseline for the rotation check in onConfigurationChanged.
            lastOrientation = it.resources.configuration?.orientation ?: 0
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subtitlePresenter.detachView()
        val api = session?.getAPI(SubtitleService::class.java)
        api?.removeSubtitleStateObserver(this)
    }

    /**
     * Returns silently on a null spinner or an empty list, leaving that spinner with no adapter
     * and no selection listener.
     */
    private fun setupSpinner(spinner: Spinner?, data: List<SubtitleInfo.Language>?, defaultData: SubtitleInfo.Language?) {
        if (spinner == null) {
            return
        }

        if (data.isNullOrEmpty()) {
            return
        }

        if (useV2Layout) {
            spinner.backgroundTintList = ColorStateList.valueOf(ThemeColors.getThemeColor(spinner.context, R.attr.tele_ui_attr_common_level2_base, R.color.ui_common_white2_color))
        }
        val adapter = SubtitleSpinnerAdapter(spinner, spinner.context, data.map { it.displayName }, this, data, defaultData)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
        // indexOf gives -1 when the default is null or not in the list; the tag keeps this
        // position as the committed baseline that onItemSelected compares against.
        val position = data.indexOf(defaultData)
        spinner.tag = position
        spinner.setSelection(position)
        // 初始选中完成后再监听选择变化
        spinner.postDelayed({ spinner.onItemSelectedListener = this }, 300)
    }

    override fun onStateChange(oldState: IConfSession.ConfState?, newStatus: IConfSession.ConfState) {
        // Only the Ended state matters; any other transition leaves the sheet open.
        if (newStatus === IConfSession.ConfState.Ended) {
            this.dismissAllowingStateLoss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Example: on a pad with the flag, lastOrientation 1 (portrait) and a new orientation of 2
        // (landscape) store 2 and dismiss; on other devices configuration changes never dismiss.
        if (dismissOnRotate && (lastOrientation == null || lastOrientation != newConfig.orientation)) {
            lastOrientation = newConfig.orientation
            this.dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed in onDestroy, so the listener outlives the view and an Ended state after
        // onDestroyView still dismisses.
        session?.removeConfStateListener(this)
    }

    override fun onClick(view: View) {
        // Rapid repeat clicks are dropped before any dismissal.
        if (ViewUtils.isFastClick()) return
        when (view.id) {
            R.id.conf_manage_close, R.id.rl_conf_manage_contaier -> {
                this.dismissAllowingStateLoss()
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Routes ToggleButton events into the same handler the DtSwitchView listener uses.
        onCheckChanged(buttonView as? View, isChecked)
    }

    override fun onCheckChanged(buttonView: View?, isChecked: Boolean) {
        if (buttonView != null) {
            when (buttonView.id) {
                R.id.tg_conf_meeting_subtitle -> {
                    if (isChecked) {
                        // Positions index the same lists that filled the spinners, with 0 when a
                        // spinner is null; if a list is missing or a position is out of range, the
                        // method returns without calling the presenter and the switch stays on.
                        val listenLanguage = SubtitleUtils.getSubtitleLanguages(session)
                                ?.getOrNull(listenSpinner?.selectedItemPosition ?: 0) ?: return
                        val speakLanguage = SubtitleUtils.getSpeakLanguages(session)
                                ?.getOrNull(speakSpinner?.selectedItemPosition ?: 0) ?: return
                        // On failure the switch is set back off; for a ToggleButton this change
                        // fires the checked listener again, which then calls closeSubtitle.
                        subtitlePresenter.activeSubtitle(listenLanguage.type, speakLanguage.type, { result: Boolean ->
                            if (!result) {
                                subtitleSwitch?.let {
                                    if (it is DtSwitchView) {
                                        it.setChecked(false)
                                    } else if (it is ToggleButton) {
                                        it.isChecked = false
                                    }
                                }
                            }
                        })
                    } else {
                        subtitlePresenter.closeSubtitle {}
                    }
                }
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The tag holds the last committed position, set in setupSpinner and updated only on
        // success.
        val oldPosition = parent.tag as Int
        // 没有变化，不需要处理，因为初始化的时候会走这个逻辑
        if (oldPosition == position) {
            return
        }

        // Example: tag 0, the user picks 2 and the presenter reports failure, so setSelection(0)
        // runs; the resulting onItemSelected sees position 0 equal to the tag and returns, so no
        // second request is sent.
        val handleResultAction: (Boolean, Spinner?) -> Unit = { result, spinner ->
            if (spinner != null) {
                if (result) {
                    spinner.tag = position
                    this.dismissAllowingStateLoss()
                } else {
                    spinner.setSelection(oldPosition)
                }
            }
        }
        when (parent.id) {
            R.id.sp_conf_meeting_mine_listen -> {
                // The language comes from the same list that filled the listen spinner, so
                // position maps directly to it.
                SubtitleUtils.getSubtitleLanguages(session)?.get(position)?.let {
                    subtitlePresenter.changeListenLanguage(it.type, { result: Boolean ->
                        handleResultAction(result, listenSpinner)
                        false
                    })
                }
            }
            R.id.sp_conf_meeting_mine_speak -> {
                // Same flow as the listen spinner, using the speak language list and speakSpinner.
                SubtitleUtils.getSpeakLanguages(session)?.get(position)?.let {
                    subtitlePresenter.changeSpeakLanguage(it.type, { result: Boolean ->
                        handleResultAction(result, speakSpinner)
                        false
                    })
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {

    }

    /**
     * Subtitles becoming visible closes the sheet; subtitles stopping turn the switch off, and
     * only when it is on, so an already-off switch gets no extra change event.
     */
    override fun onSubtitleStateChange(isSubtitleShow: Boolean) {
        if (isSubtitleShow) {
            this.dismissAllowingStateLoss()
            return
        }
        if ((subtitleSwitch as? DtSwitchView)?.isChecked() == true ||
            (subtitleSwitch as? ToggleButton)?.isChecked == true) {
            subtitleSwitch?.let {
                if (it is DtSwitchView) {
                    it.setChecked(false)
                } else if (it is ToggleButton) {
                    it.isChecked = false
                }
            }

        }
    }

    /**
     * The loading dialog is shown only when the host is a live DingtalkBaseActivity; any other
     * host shows nothing.
     */
    override fun showLoadingDialog() {
        val activity = activity ?: return
        if (ActivityUtils.isActivityAlive(activity as Activity) && activity is DingtalkBaseActivity) {
            activity.showLoadingDialog(R.string.df_conf_subtitle_enabling)
        }
    }

    /**
     * Uses the same host checks as showLoadingDialog, so a dialog shown there is closed through
     * the same activity.
     */
    override fun dismissLoadingDialog() {
        val activity = activity ?: return
        if (ActivityUtils.isActivityAlive(activity as Activity) && activity is DingtalkBaseActivity) {
            activity.dismissLoadingDialog()
        }
    }

    /**
     * The presenter can check this before touching the view; it reflects whether the fragment
     * context is still valid.
     */
    override fun isActive(): Boolean {
        return ActivityUtils.isContextValid(context)
    }

    /**
     * Toast requests from the presenter are ignored in this view.
     */
    override fun showToast(resId: Int) {}

    override fun showToast(message: String) {}

    /**
     * Any loading dialog left by a pending presenter call is closed whenever the sheet goes away,
     * including through dismissAllowingStateLoss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissLoadingDialog()
    }

    /**
     * Recolors the text of each item from theme attributes: collapsed items fall back to
     * ui_common_white1_color and drop-down rows to ui_common_level1_base_color.
     */
    class SubtitleSpinnerAdapter(private val spinner: Spinner, context: Context, objects: List<String>,
                                 private val fragment: TeleConfSubtitleControlFragment,
                                 private val languages: List<SubtitleInfo.Language>?,
                                 private val language: SubtitleInfo.Language?)
        : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val closeItem = super.getView(position, convertView, parent)
            if (closeItem is TextView) {
                closeItem.setTextColor(ThemeColors.getThemeColor(closeItem.context, R.attr.tele_ui_attr_common_level1_base, R.color.ui_common_white1_color))
            }
            return closeItem
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val closeItem = super.getDropDownView(position, convertView, parent)
            if (closeItem is TextView) {
                closeItem.setTextColor(ThemeColors.getThemeColor(closeItem.context, R.attr.tele_ui_attr_common_level1_base, R.color.ui_common_level1_base_color))
            }
            return closeItem
        }
    }

    companion object {
        @JvmStatic
        fun show2(fragmentManager: FragmentManager?) {
            if (fragmentManager != null && !fragmentManager.isStateSaved) {
                TeleConfSubtitleControlFragment().show(fragmentManager, "TeleConfSubtitleControlFragment")
            }
        }

        /**
         * Peek height is the screen height minus the title bar height; for example 2000 px minus
         * 120 px gives 1880 px, which is applied both to the behavior's peek height and to the
         * container height.
         */
        fun setupBottomSheet(bottomSheetControlFragment: TeleConfSubtitleControlFragment, containerView: View) {
            val bottomSheetView = BottomSheetUtils.findBottomSheetView(bottomSheetControlFragment as DialogFragment, containerView)
            val container = bottomSheetControlFragment.context
            val peekHeight = ActivityUtils.getScreenHeight(container) - ResourceUtils.getDimensionSize(R.dimen.layout_height_mozi_conf_title_bar)
            if (bottomSheetView != null) {
                // The transparent sheet background lets the layout's own background and rounded
                // edges show.
                bottomSheetView.setBackgroundResource(android.R.color.transparent)
                bottomSheetControlFragment.bottomSheetBehavior = BottomSheetUtils.getBottomSheetBehavior(bottomSheetView)
                if (bottomSheetControlFragment.bottomSheetBehavior != null) {
                    bottomSheetControlFragment.bottomSheetBehavior!!.setPeekHeight(peekHeight)
                }
            }
            containerView.layoutParams.also { layoutParams ->
                layoutParams.height = peekHeight
            }
            // In pad mode the content is pinned to the bottom center with no left margin.
            if (bottomSheetControlFragment.dismissOnRotate) {
                (containerView.findViewById<View>(R.id.rl_conf_manage_content).layoutParams as? FrameLayout.LayoutParams)?.also {
                    it.leftMargin = 0
                    it.gravity = Gravity.BOTTOM or Gravity.CENTER
                }
            }
        }
    }
}

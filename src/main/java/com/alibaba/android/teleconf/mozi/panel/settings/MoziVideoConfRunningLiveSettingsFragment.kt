/*
 * Shows the in-meeting live-stream settings panel for the current conference session and controls
 * starting, pausing and agreeing to the stream. onViewCreated looks up the session's
 * ConfLiveManager, and if the session or the manager is missing it dismisses the panel without
 * binding anything. Otherwise bindViews fills the container with five setting rows, wires the back
 * and control buttons and registers this fragment as a live status observer. The starting isLiving
 * value and every later status event both pass through updateLiveButton, which picks the button
 * label and colour. The rows are resumed and paused along with the fragment, and the observer is
 * removed in onDestroy.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.dingtalkui.widget.checkbox.DtIconfontCheckbox
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.live.LiveStatusChangeObserver
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.fragment.AbstractFixedThemeBottomSheetDialogContainerFragment
import com.alibaba.android.teleconf.mozi.panel.settings.view.PrivilegeGuideView
import com.alibaba.android.teleconf.mozi.statistics.ITrackFragment
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.AbstractSettingView
import unnamed.ClipboardUtils
import unnamed.ConfBizUtils
import unnamed.ConfLiveHelper
import unnamed.ConfLiveManager
import unnamed.ConfUtils2
import unnamed.ConferenceFeatureFlags
import unnamed.Dimens
import unnamed.ErrorInfo2
import unnamed.LiveChatSettingItemView
import unnamed.LiveConfirmDialogs
import unnamed.LiveLinkSettingItemView
import unnamed.LiveResolutionSettingItemView
import unnamed.LiveStatusEvent
import unnamed.LiveTitleSettingItemView
import unnamed.LiveUrlPublicSettingItemView
import unnamed.NotifyManager
import unnamed.PageTracker
import unnamed.ResourceIds3.ColorIds
import unnamed.ResourceIds3.DrawableResources
import unnamed.ResourceIds3.IdResources
import unnamed.ResourceIds3.LayoutResources
import unnamed.ResourceIds3.StringIds
import unnamed.ResourceUtils
import unnamed.SessionGrayFlags

class MoziVideoConfRunningLiveSettingsFragment : AbstractMoziVideoConfRunningSettingFragment(),
    View.OnClickListener, LiveStatusChangeObserver,
    ITrackFragment {
    /**
     * Read once in onCreate; if it is null, onViewCreated dismisses the panel before any view is
     * bound.
     */
    private var confSession: IConfSession? = null
    /**
     * Assigned only when onViewCreated finds a manager; onDestroy checks isInitialized because a
     * panel dismissed early never sets it.
     */
    private lateinit var liveManager: ConfLiveManager
    private lateinit var backBtn: View
    private lateinit var liveCtlBtn: Button
    private lateinit var userAgreementCheckBox: DtIconfontCheckbox
    private lateinit var settingsContainer: LinearLayout
    /**
     * Built in bindViews; every entry must implement ISuspendable, because onResume and onPause
     * cast each one.
     */
    private lateinit var settingsList: MutableList<AbstractSettingView>
    // Not assigned anywhere in this fragment
    private lateinit var copyLink: View
    /**
     * Records page enter in onResume and page leave in onPause.
     */
    private val pageTracker = PageTracker(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        confSession = ConfEngine.getInstance().getCurrentConfSession()
    }

    override fun getLayoutRes(): Int {
        return LayoutResources.teleconf_fragment_mozi_video_conf_running_live
    }

    override fun getAttachedActivity(): Activity? {
        return activity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val liveManager = ConfLiveManager.get(this.confSession)
        if (this.confSession == null || liveManager == null) {
            DDLog.d(
                "MoziVideoConfRunningLiveFragment",
                "onViewCreated " + this.confSession + " " + view + " " + liveManager
            )
            // Nothing is bound and the lateinit fields stay unset, which is why onDestroy,
            // onResume and onPause check them before use.
            dismissSelf()
            return
        }
        this.liveManager = liveManager
        (view as? ViewGroup)?.let { bindViews(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::liveManager.isInitialized) {
            liveManager.removeLiveStatusObserver(this)
        }
    }

    override fun onResume() {
        super.onResume()
        pageTracker.trackPageEnter()
        // settingsList is unset when onViewCreated dismissed early, so there are no rows to
        // resume.
        if (!::settingsList.isInitialized) {
            return
        }
        for (settingItemView in settingsList) {
            (settingItemView as ISuspendable).resume(null)
        }
    }

    override fun onPause() {
        super.onPause()
        pageTracker.trackPageLeave()
        if (!::settingsList.isInitialized) {
            return
        }
        for (settingItemView in settingsList) {
            (settingItemView as ISuspendable).pause(null)
        }
    }

    private fun bindViews(view: ViewGroup) {
        val parentFrg = this.parentFragment
        // The sheet takes the settings' scroll view only under this flag and only when hosted by
        // the fixed-theme bottom sheet container.
        if (ConferenceFeatureFlags.isConfToLiveDialogScrollFixEnabled() && parentFrg is AbstractFixedThemeBottomSheetDialogContainerFragment) {
            val dialogFrg = parentFrg
            dialogFrg.setScrollView(view.findViewById(IdResources.scroll_view))
        }
        val isBizFunctionEnabled = SessionGrayFlags.isBizFunctionConfigEnabled(
            this.confSession
        )
        // When the business-function config is on, a privilege guide with a non-empty message is
        // shown above the settings; only the host also gets its action bound.
        if (isBizFunctionEnabled) {
            val guide =
                ConfBizUtils.getPrivilegeGuide(this.confSession, ConfBizFunction.ConfLive)
            if (guide != null && !guide.message.isNullOrEmpty()) {
                val guideView = view.findViewById<PrivilegeGuideView>(
                    IdResources.conf_live_settings_privilege_guide
                )
                if (guideView != null) {
                    guideView.visibility = View.VISIBLE
                    ConfBizUtils.exposureUpgradeButton()
                    guideView.setGuide(guide)
                    if (ConfUtils2.isHostOf(this.confSession, true)) {
                        guideView.bindAction(
                            ConfBizUtils.getPrivilegeAction(
                                this.confSession
                            ), ConfBizFunction.ConfLive.channel
                        )
                    }
                }
            }
        }
        // This registration comes before the disabled-function branch below, so status events can
        // still arrive while the controls are hidden; updateLiveButton then needs only liveCtlBtn,
        // which is assigned before that branch returns.
        this.liveManager.addLiveStatusObserver(this)
        this.settingsList = ArrayList()
        this.settingsContainer = view.findViewById(IdResources.conf_live_settings_container)
        // The rows appear in the container in the order they are added here.
        this.settingsList.add(LiveTitleSettingItemView())
        this.settingsList.add(LiveUrlPublicSettingItemView())
        this.settingsList.add(LiveLinkSettingItemView())
        this.settingsList.add(
            LiveResolutionSettingItemView()
        )
        this.settingsList.add(LiveChatSettingItemView())
        val context = context
        // Without a context the rows are not initialized, but any view a row already exposes is
        // still added.
        var initContext: AbstractTeleConfView.InitContext? = null
        if (context != null) {
            initContext = AbstractTeleConfView.InitContext(
                context, this, view, this.childFragmentManager, this.confSession
            )
        }
        for (settingItemView in this.settingsList) {
            if (initContext != null) {
                settingItemView.initView(initContext)
            }
            val childView = settingItemView.view
            if (childView != null) {
                // Each row fills the width, with a top margin between rows.
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, Dimens.itemMarginTop, 0, 0)
                this.settingsContainer.addView(childView, layoutParams)
            }
        }
        val backBtn = view.findViewById<View>(IdResources.conf_back_btn)
        this.backBtn = backBtn
        backBtn.setOnClickListener(this)
        val liveCtlBtn = view.findViewById<Button>(IdResources.tele_conf_live_control)
        this.liveCtlBtn = liveCtlBtn
        this.userAgreementCheckBox =
            view.findViewById(IdResources.tele_conf_live_user_agreement_checkbox)
        val userAgreementLabel =
            view.findViewById<TextView>(IdResources.tele_conf_live_user_agreement_description)
        // When the live function is disabled for this session, the control button and agreement
        // are hidden and a mask covers the settings; the return skips the button's click listener,
        // its label setup and the checkbox setup.
        if (isBizFunctionEnabled && ConfBizUtils.isFunctionDisabled(
                this.confSession, ConfBizFunction.ConfLive
            )
        ) {
            this.liveCtlBtn.visibility = View.GONE
            this.userAgreementCheckBox.visibility = View.GONE
            userAgreementLabel.visibility = View.GONE
            val mask =
                view.findViewById<View>(IdResources.conf_live_setting_mask)
            mask.visibility = View.VISIBLE
            // Block touches on the settings below the mask
            mask.setOnTouchListener { _, _ -> true }
            return
        }
        this.liveCtlBtn.setOnClickListener(this)
        // The label and agreement state are set from the manager's current state; later changes
        // come through onLiveStatusChange.
        val isLiving = this.liveManager.isLiving
        updateLiveButton(isLiving)
        // Both icons use the same blue for both of their colour arguments.
        val icolor = ResourceUtils.getColor(ColorIds.conf_blue1_color)
        this.userAgreementCheckBox.setCheckedIcon(
            ResourceUtils.getString(StringIds.icon_checkbox_fill),
            icolor,
            icolor
        )
        this.userAgreementCheckBox.setUncheckedIcon(
            ResourceUtils.getString(StringIds.icon_checkbox),
            icolor,
            icolor
        )
        this.userAgreementCheckBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                compoundButton: CompoundButton,
                isChecked: Boolean
            ) {
                // The agreement flag is stored on the manager, not only on the checkbox, and the
                // checkbox is restored from it each time the panel is bound; the manager is looked
                // up again here rather than read from the field.
                val liveManager = ConfLiveManager.get(confSession)
                liveManager?.agreed = isChecked
            }
        })
        this.userAgreementCheckBox.setChecked(this.liveManager.agreed)
        // While the stream is live, the agreement cannot be unchecked.
        if (isLiving) {
            this.userAgreementCheckBox.isEnabled = false
        }
        ConfLiveHelper.setupLiveAgreementText(context, confSession, userAgreementLabel)
    }

    /**
     * Null events are ignored; otherwise the event's status, passed through
     * ConfLiveHelper.isValidRatio, decides whether the button shows the live state.
     */
    override fun onLiveStatusChange(event: LiveStatusEvent?) {
        if (event == null) {
            return
        }
        updateLiveButton(ConfLiveHelper.isValidRatio(event.status))
    }

    /**
     * Picks one of three labels but only two backgrounds: live gives stop on orange; not live with
     * isPaused exactly true gives continue on blue; anything else, including isPaused null, gives
     * start on blue. For example, isLive false with isPaused null yields the start label.
     */
    private fun updateLiveButton(isLive: Boolean) {
        val text = when {
            isLive -> StringIds.dt_conf_live_cmd_stop
            liveManager.isPaused == true -> StringIds.dt_conf_live_continue
            else -> StringIds.dt_conf_live_start
        }
        liveCtlBtn.text = ResourceUtils.getString(text)
        liveCtlBtn.background = ResourceUtils.getDrawable(
            if (isLive) DrawableResources.conf_live_btn_bg_orange else DrawableResources.conf_live_btn_bg_blue
        )
    }

    /**
     * Handles the back button and the live control; the control either asks to pause an active
     * stream or starts one once the agreement is accepted.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            DDLog.d("MoziVideoConfRunningLiveFragment", "onClick view is null")
            return
        }
        if (view === backBtn) {
            dismissSelf()
            return
        }
        if (view === liveCtlBtn) {
            val context = context
            // Live and not stopped is the state in which the button reads stop, so a confirmation
            // dialog is shown and the panel closes only when DismissCallback receives success.
            if (!liveManager.isLiveStopped && liveManager.isLiving) {
                ConfLiveHelper.logButtonClick("PauseLive")
                LiveConfirmDialogs.showPauseLiveDialog(context, confSession, DismissCallback())
                return
            }
            ConfLiveHelper.logButtonClick("StartLive")
            // With the agreement checked, the stream starts at once and the panel closes;
            // otherwise the agreement dialog is shown, and accepting it only sets the checkbox and
            // the flag, so the user must press the button again to start.
            if (userAgreementCheckBox.isIconChecked()) {
                liveManager.startLive()
                dismissSelf()
                return
            }
            LiveConfirmDialogs.showLiveAgreementDialog(
                getContext(),
                confSession,
                AgreementCallback()
            )
            return
        }
        if (view === copyLink) {
            val fragmentContext = context
            val liveLink: String? = liveManager.liveInfo.link
            if (liveLink == null) {
                DDLog.d(
                    "MoziVideoConfRunningLiveFragment",
                    "copyLink liveLink is null"
                )
                return
            }
            if (fragmentContext != null && !TextUtils.isEmpty(liveLink)) {
                ClipboardUtils.copyText(fragmentContext, liveLink, null)
                NotifyManager.getInstance().commonStringNotify(
                    fragmentContext.getString(
                        StringIds.dt_conf_live_link_copied
                    )
                )
            }
        }
    }

    /**
     * Page id and page name reported through ITrackFragment; getPageArgs supplies no extra
     * parameters.
     */
    override fun getPageSpmCnt(): String {
        return "a21hs.b63869427"
    }

    override fun getPageName(): String {
        return "Meetings_Room_MeetingLive"
    }

    override fun getPageArgs(): Map<String, String>? {
        return null
    }

    /**
     * Closes the panel after the pause dialog reports success; a failure leaves it open.
     */
    internal inner class DismissCallback : DDCallback<Any?> {
        override fun onSuccess(any: Any?) {
            dismissSelf()
        }

        override fun onFail(errorInfo: ErrorInfo2?) {}
    }

    /**
     * Marks the agreement as accepted on both the checkbox and the manager, but does not start the
     * stream.
     */
    internal inner class AgreementCallback : DDCallback<Any?> {
        override fun onSuccess(any: Any?) {
            userAgreementCheckBox.setChecked(true)
            liveManager.agreed = true
        }

        override fun onFail(errorInfo: ErrorInfo2?) {}
    }

    companion object {
    }
}

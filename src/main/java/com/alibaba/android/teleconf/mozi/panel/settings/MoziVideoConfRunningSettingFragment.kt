/*
 * Shows the settings panel of a running video conference inside a bottom-sheet parent fragment. At
 * construction it picks setting item views for the current session, using gray flags and
 * business-function checks. onViewCreated initializes and styles those views, then swaps each one
 * into its placeholder in the layout. onActivityCreated stores the session, registers this
 * fragment for audio, media, member, conf-change and extension events, and refreshes the views.
 * onDestroy unregisters those listeners. The relevant events all call refreshViews. Clicks on the
 * share, virtual background and subtitle entries dismiss the parent dialog, and so do most
 * setting-item clicks.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice
import com.alibaba.android.mozisdk.audio.AudioDeviceListener
import com.alibaba.android.mozisdk.conf.AudioType
import com.alibaba.android.mozisdk.conf.ConfInfo
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.ShareService
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.biz.subtitle.control.TeleConfSubtitleControlFragment
import com.alibaba.android.teleconf.mozi.dialog.ShareConfSelectDialogWrapper
import com.alibaba.android.teleconf.mozi.fragment.AbstractFixedThemeBottomSheetDialogContainerFragment
import com.alibaba.android.teleconf.mozi.setting.OnSettingItemClickListener
import com.alibaba.android.teleconf.mozi.setting.SettingItemId
import com.alibaba.android.teleconf.mozi.setting.item.PrimarySettingItemViewStyle
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackPressConsumer
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.IVirtualBackgroundSelect
import com.alibaba.android.teleconf.moban.interfaces.IStyleableView
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

import unnamed.AudioConfHelper
import unnamed.AudioDeviceManager
import unnamed.BottomSheetUtils
import unnamed.ClickTracker
import unnamed.CloudRecordSettingItemView
import unnamed.ConfBizUtils
import unnamed.ConfCallLauncher
import unnamed.ConfFeatureHelper
import unnamed.ConfGrayUtils
import unnamed.ConfLiveHelper
import unnamed.ConfSummarySettingView
import unnamed.ConferenceFeatureFlags
import unnamed.DisplayUpdateParam
import unnamed.ErrorInfo
import unnamed.ExternalContainer
import unnamed.FaceBeautyEntryView
import unnamed.FaceBeautySettingView
import unnamed.GroupPhotoSettingItem
import unnamed.LiveSettingView
import unnamed.MoreSettingView
import unnamed.NotifyManager
import unnamed.PageLayoutSettingView
import unnamed.R
import unnamed.SessionGrayFlags
import unnamed.StringUtils
import unnamed.SubtitleDialogs
import unnamed.SubtitleUtils
import unnamed.TeleConfViewRegistry

/**
 * One object receives both view clicks and conference events, so each listener registered in
 * onActivityCreated has to be removed in onDestroy.
 */
class MoziVideoConfRunningSettingFragment : DingtalkBaseFragment(), View.OnClickListener, AudioDeviceListener,
    ConfMember.StateChangeListener, IConfSession.ConfChangeListener, IConfSession.MediaStateListener,
    IConfSession.MemberListener, ValueExtension.ValueChangeListener, ValueExtension.ValueListener,
    OnSettingItemClickListener, IBackPressConsumer {

    companion object {
        private const val TAG = "MoziVideoConfRunningSettingFragment"
        /**
         * Serves as the tracking page id for every click event and as the filterMediaId in the
         * update param sent to each item view.
         */
        private const val PAGE_SPM_CNT = "a21hs.b61281006"
    }

    /**
     * Stays null until onActivityCreated. refreshViews and the listener setup both return early
     * while it is null.
     */
    private var session: IConfSession? = null
    private var displayModeManager: DisplayModeManager? = null
    private var tokenJoinView: View? = null
    private var tokenJoinStatusView: TextView? = null
    private var virtualBackgroundView: View? = null
    private var virtualBackgroundRedDot: View? = null
    private var subtitleView: View? = null
    private var externalContainer: ExternalContainer? = null
    /**
     * Read once on first access, so the live gray flag cannot change during this fragment's
     * lifetime. Declared before controlItems because that initializer calls isLiveEnabled; the
     * delegate must already exist by then.
     */
    private val enableLive by lazy { SessionGrayFlags.isVideoConfLiveEnabled() }
    /**
     * Lazy, so the value is fixed on first read. It is first read in onActivityCreated, after
     * session is assigned; an earlier read would cache false. When true, the member listener is
     * not registered and self state changes refresh only on role events.
     */
    private val optMemberStateListener by lazy {
        session?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER) == true
    }

    /**
     * Built when the fragment is constructed, from the engine's current session rather than the
     * session field, which is still null then. The order of adds sets the order in which
     * forEachConfView visits the items.
     */
    private val controlItems: TeleConfViewRegistry = TeleConfViewRegistry(mutableListOf<AbstractTeleConfView>().apply {
        ConfEngine.getInstance().currentSession.let { conf ->
            if (ConfGrayUtils.isPstnCallEnabled(conf)) {
                add(FaceBeautyEntryView())
            } else {
                if (!AudioConfHelper.isSelfHost(conf)) add(FaceBeautySettingView())
            }

            // 屏幕布局
            add(PageLayoutSettingView())

            // 云录制
            if (SessionGrayFlags.isMemberNodeBucketEnabled(conf)) {
                // Under the member-node bucket, availability comes from ConfBizUtils. Otherwise
                // the business service flag must be exactly true, so a null service leaves cloud
                // recording out.
                if (ConfBizUtils.isFunctionAvailable(conf, ConfBizFunction.CloudRecord)) add(CloudRecordSettingItemView())
            } else if (conf?.confBusinessService?.isFunctionEnabled("enable_conf_to_cloudrecording") == true) add(CloudRecordSettingItemView())

            // 会议摘要
            if (ConferenceFeatureFlags.isConfSummaryEntryEnabled()) add(ConfSummarySettingView())

            // 发集体照
            if (SessionGrayFlags.isMemberNodeBucketEnabled(conf)) {
                if (ConfBizUtils.isFunctionAvailable(conf, ConfBizFunction.GroupPhoto)) add(GroupPhotoSettingItem())
            } else {
                // The check here is `!= false`, so a null business service or a null result still
                // adds the group photo item, as long as the initiate gray flag is on.
                if (SessionGrayFlags.isGroupPhotoInitiateEnabled(conf) &&
                    conf?.confBusinessService?.isFunctionEnabled("enable_conf_group_photo") != false) add(
                    GroupPhotoSettingItem()
                )
            }

            // Live needs both the fragment-level gray flag and the session's broadcast check.
            if (isLiveEnabled() && ConfLiveHelper.isConfToBroadcastEnabled(conf)) {
                add(LiveSettingView())
            }
            // 更多
            add(MoreSettingView())
        }
    })

    /**
     * Visits the registered item views in the order they were added in controlItems.
     */
    private fun forEachConfView(action: (AbstractTeleConfView) -> Unit) {
        controlItems.views.forEach { action(it) }
    }

    /**
     * Only items implementing IUpdatable receive the param. All of them share one param instance
     * per refresh.
     */
    private fun updateAllConfViews() {
        val param = DisplayUpdateParam().apply {
            confSession = session
            filterMediaId = PAGE_SPM_CNT
        }
        forEachConfView {
            (it as? IUpdatable)?.update(param)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.teleconf_fragment_mozi_video_conf_running_settings_v2
    }

    /**
     * Re-fits the root view for the new orientation. Nothing is done if the fragment is no longer
     * attached to an activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val activity = activity
        if (activity != null) {
            BottomSheetUtils.updateLayoutParamsForOrientation(activity, mRootView, newConfig)
        }
    }

    /**
     * The session field is not set yet at this point, so the current session is read from
     * ConfEngine. Items are initialized, then styled, and only then placed, because placing needs
     * each item's view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (parentFragment as? AbstractFixedThemeBottomSheetDialogContainerFragment)?.bindScrollView(
            view.findViewById(R.id.scroll_view)
        )

        // The external container exists only while the door-guard flag is on. Its later attach and
        // detach calls are null-safe.
        if (ConferenceFeatureFlags.isMoziDoorGuardEnabled()) {
            val flContainer: FrameLayout = view.findViewById(R.id.fl_external_container)
            externalContainer = ExternalContainer(flContainer)
            DDLog.info(TAG, "init external view")
        }

        val expand_controller: View = view.findViewById(R.id.expand_controller)

        val conf = ConfEngine.getInstance().currentSession
        context?.let {
            // Without a context no item is initialized. mRootView must be a ViewGroup or the cast
            // fails.
            val initContext = AbstractTeleConfView.InitContext(it, this, mRootView as ViewGroup, activity?.supportFragmentManager, conf)
            forEachConfView {
                it.initView(initContext)
            }
        }

        // TeleConf View Style
        context?.let {
            val style = PrimarySettingItemViewStyle(it)
            forEachConfView {
                (it as? IStyleableView)?.setStyle(style)
            }
        }

        // 美颜容器：优先使用 FaceBeautySettingView，没有时使用 FaceBeautyEntryView
        val beautySettingItemId = controlItems.getView(FaceBeautySettingView::class.java) ?: controlItems.getView(FaceBeautyEntryView::class.java)
        // Uses the setting view when present, else the entry view. The construction rules allow at
        // most one of them to be registered.
        BottomSheetUtils.replaceSelfWithView(
            expand_controller.findViewById(R.id.fl_face_beauty_container),
            beautySettingItemId?.view
        )

        // When live is off, the live placeholder is left as it is in the layout.
        if (isLiveEnabled()) {
            val liveContainerView: ViewGroup? = expand_controller.findViewById(R.id.fl_live_container)
            val liveContainer = controlItems.getView(LiveSettingView::class.java)
            BottomSheetUtils.replaceSelfWithView(liveContainerView, liveContainer?.view)
        }
        val grid_layout: ViewGroup? = expand_controller.findViewById(R.id.fl_grid_container)
        val gridInfoContainerView = controlItems.getView(PageLayoutSettingView::class.java)
        val gridInfoContainer: View? = gridInfoContainerView?.view
        BottomSheetUtils.replaceSelfWithView(
            grid_layout,
            gridInfoContainer
        )
        val fl_cloud_record_container: ViewGroup? = expand_controller.findViewById(R.id.fl_cloud_record_container)
        // These placeholders are looked up as nullable and skipped when the layout lacks them. An
        // item that was not registered passes a null view.
        if (fl_cloud_record_container != null) {
            val cloudContainer = controlItems.getView(CloudRecordSettingItemView::class.java)
            BottomSheetUtils.replaceSelfWithView(
                fl_cloud_record_container,
                cloudContainer?.view
            )
        }

        val fl_conf_meeting_summary_container: ViewGroup? = expand_controller.findViewById(R.id.fl_conf_summary_container)
        if (fl_conf_meeting_summary_container != null) {
            val summaryView = controlItems.getView(ConfSummarySettingView::class.java)
            BottomSheetUtils.replaceSelfWithView(fl_conf_meeting_summary_container, summaryView?.view)
        }

        val fl_more_settings: ViewGroup? = expand_controller.findViewById(R.id.fl_more_settings)
        if (fl_more_settings != null) {
            val moreView = controlItems.getView(MoreSettingView::class.java)
            BottomSheetUtils.replaceSelfWithView(fl_more_settings, moreView?.view)
        }

        val fl_conf_group_photo_container: ViewGroup? = expand_controller.findViewById(R.id.fl_conf_group_photo_container)
        if (fl_conf_group_photo_container != null) {
            val groupPhotoView = controlItems.getView(GroupPhotoSettingItem::class.java)
            BottomSheetUtils.replaceSelfWithView(fl_conf_group_photo_container, groupPhotoView?.view)
        }

        tokenJoinView = expand_controller.findViewById(R.id.fl_token_join)
        tokenJoinStatusView = expand_controller.findViewById(R.id.conf_token_join_status_tv)
        tokenJoinView?.setOnClickListener(this)
        subtitleView = expand_controller.findViewById(R.id.fl_conf_meeting_subtitle)
        // The subtitle decoration text appears only under the member-node bucket and only when the
        // text is non-empty. Otherwise the label keeps its layout visibility.
        if (SessionGrayFlags.isMemberNodeBucketEnabled(conf)) {
            ConfBizUtils.getDecoratorText(conf, ConfBizFunction.Translation)?.let {
                if (it.isNotEmpty()) {
                    expand_controller.findViewById<TextView?>(R.id.tv_conf_meeting_subtitle_decor)?.apply {
                        visibility = View.VISIBLE
                        text = it
                    }
                }
            }
        }
        subtitleView?.setOnClickListener(this)
    }

    /**
     * The session is captured here, after the views exist, so the virtual background entry can be
     * shown or hidden before any refresh.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        session = ConfEngine.getInstance().currentSession
        virtualBackgroundView = view?.findViewById(R.id.fl_virtual_background)
        if (session?.sessionConfig?.getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED) == true) {
            virtualBackgroundView?.visibility = View.VISIBLE
            virtualBackgroundView?.setOnClickListener(this)
            // The red dot is looked up only when virtual background is enabled. Pad UI
            // optimization hides it.
            virtualBackgroundRedDot = view?.findViewById(R.id.fl_vb_red_dot)
            if (ConfFeatureHelper.isPadUiOptimizeEnabled()) {
                virtualBackgroundRedDot?.visibility = View.GONE
            }
        } else {
            virtualBackgroundView?.visibility = View.GONE
        }
        // Without a session, no listener is registered, no refresh runs and no share info is
        // requested, so the views keep their layout state.
        if (session == null) return
        externalContainer?.attach(session)
        AudioDeviceManager.getInstance().addAudioDeviceListener(this)
        session?.addMediaStateListener(this)
        // Registration depends on optMemberStateListener. onDestroy applies the same condition so
        // that add and remove stay paired.
        if (!optMemberStateListener) session?.addMemberListener(this)
        session?.self?.addStateChangeListener(this)
        if (session?.remoteExtension != null) {
            session?.remoteExtension?.addValueListener(this)
        }
        session?.addConfChangeListener(this)
        session?.localExtension?.addValueChangeListener(this)
        displayModeManager = DisplayModeManager.getInstance(session)
        refreshViews()
        // Asynchronous. On success the callback fills the token-join status text, and on failure
        // it only logs.
        session?.getAPI(ShareService::class.java)?.getShareInfoV2(ShareInfoCallback(this))
    }

    override fun onResume() {
        super.onResume()
        // Only items implementing ISuspendable are resumed, each with a null argument. onPause
        // mirrors this.
        forEachConfView { (it as? ISuspendable)?.resume(null) }
    }

    override fun onPause() {
        super.onPause()
        forEachConfView { (it as? ISuspendable)?.pause(null) }
    }

    /**
     * The audio device listener is removed even without a session, although it was added only when
     * a session existed. The session-bound listeners are removed only when the session is
     * non-null.
     */
    override fun onDestroy() {
        super.onDestroy()
        AudioDeviceManager.getInstance().removeAudioDeviceListener(this)
        if (session != null) {
            session?.removeMediaStateListener(this)
            if (!optMemberStateListener) session?.removeMemberListener(this)
            session?.removeConfChangeListener(this)
            session?.self?.removeStateChangeListener(this)
            if (session?.remoteExtension != null) {
                session?.remoteExtension?.removeValueListener(this)
            }
            if (session?.localExtension != null) {
                session?.localExtension?.removeValueChangeListener(this)
            }
        }
        externalContainer?.detach()
    }

    /**
     * Each branch records a click with the session-derived params and then dismisses the parent
     * dialog if it is a DialogFragment.
     */
    override fun onClick(v: View) {
        val contextParams = ClickTracker.buildParams(session)
        val id = v.id
        when (id) {
            R.id.fl_token_join -> {
                ClickTracker.trackClick(PAGE_SPM_CNT, "shareMeetingId", contextParams)
                // Without a session only a failure toast appears, and the dialog is still
                // dismissed.
                if (session == null) {
                    NotifyManager.getInstance().commonNotify(R.string.conf_txt_video_action_fail_toast)
                } else {
                    ClickTracker.trackClick(PAGE_SPM_CNT, "share_conf", null)
                    // When sharing is restricted, a host sees the forbidden tip and other members
                    // see the no-invite tip. If self is null, the share dialog opens anyway.
                    if (AudioConfHelper.isShareRestricted(session)) {
                        if (session?.self != null) {
                            val toast = if (session?.self?.isHost(true) == true) R.string.dt_conf_share_forbidden_tips
                            else R.string.dt_conf_disallow_invite_member_tips
                            NotifyManager.getInstance().commonNotify(toast)
                        } else {
                            ShareConfSelectDialogWrapper.show(activity, session)
                        }
                    } else {
                        ShareConfSelectDialogWrapper.show(activity, session)
                    }
                }
                (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
            }
            R.id.fl_virtual_background -> {
                // On success the back press is forwarded to the parent. Failure is ignored.
                val callback: DDCallback<Any?> = object : DDCallback<Any?> {
                    override fun onSuccess(o: Any?) {
                        onBackPressed()
                    }

                    override fun onFail(error: ErrorInfo?) {

                    }
                }
                // The flag is re-checked at click time. The page opens only if the activity
                // implements IVirtualBackgroundSelect, but the feature is marked as used either
                // way.
                if (session?.sessionConfig?.getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED) == true) {
                    if (activity is IVirtualBackgroundSelect) {
                        (activity as IVirtualBackgroundSelect).openVirtualBackgroundPage(true, callback)
                    }
                    ConfFeatureHelper.markVirtualBackgroundUsed()
                }
                ClickTracker.trackClick(PAGE_SPM_CNT, "setVirtualBackground", contextParams)
                (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
                DDLog.d(TAG, "BTN_VIRTUAL_BACKGROUND_ENTER")
            }
            R.id.fl_conf_meeting_subtitle -> {
                ClickTracker.trackClick(PAGE_SPM_CNT, "subtitle", contextParams)
                // Either condition opens the subtitle control panel. Otherwise a guide dialog
                // appears, and its action runs CopyTextRunnable.
                if (SessionGrayFlags.isMemberNodeBucketEnabled(session) || SubtitleUtils.isSubtitleAvailable(session)) {
                    TeleConfSubtitleControlFragment.show2(activity?.supportFragmentManager)
                } else context?.let { SubtitleDialogs.showOpenGuide(it, CopyTextRunnable(this)) }
                (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Returns early when there is no session or no conf info. The subtitle entry is visible only
     * while subtitles are open, and token join is hidden while the conference is locked.
     */
    private fun refreshViews() {
        if (session == null || session?.confInfo == null) return
        subtitleView?.visibility = if (SubtitleUtils.isSubtitleOpen(session)) View.VISIBLE else View.GONE
        tokenJoinView?.visibility = if (AudioConfHelper.isConfLocked(session)) View.GONE else View.VISIBLE
        updateAllConfViews()
    }


    override fun onStateChange(stateChangeEvent: ConfMember.StateChangeEvent?) {
        // With optMemberStateListener off, any self state change refreshes. With it on, only Role
        // changes do.
        if (!optMemberStateListener || ConfMember.StateType.Role == stateChangeEvent?.type) refreshViews()
    }

    /**
     * Refreshes only for a Role change of the local member. Events for other members are ignored.
     */
    override fun onMemberStateChange(stateChangeEvent: ConfMember.StateChangeEvent?) {
        if (optMemberStateListener) return
        if (stateChangeEvent != null && stateChangeEvent.member != null) {
            val member: ConfMember? = stateChangeEvent.member
            if (member!!.isSelf && stateChangeEvent.type === ConfMember.StateType.Role) {
                refreshViews()
            }
        }
    }

    override fun onMemberAdd(list: ConfMember?) {}
    override fun onMemberRemove(list: ConfMember?) {}
    /**
     * Any media flag change refreshes, whatever the old and new values.
     */
    override fun onConfMediaFlagChange(oldFrag: Int, confMediaFlag: Int) {
        refreshViews()
    }

    override fun onAudioDeviceAvailable(device: AbstractAudioDevice) {}
    override fun onAudioDeviceUnavailable(device: AbstractAudioDevice) {}
    override fun onAudioTypeChange(oldAudioType: AudioType, reason: ConfMember.StateCause) {}
    override fun onAudioDeviceChange(device: AbstractAudioDevice?) {
        refreshViews()
    }

    /**
     * Remote-extension keys. Only these three trigger a refresh.
     */
    override fun onValueChange(key: String?, value: String?) {
        if (TextUtils.equals(key, "orgId") || TextUtils.equals(key, "screen_share_forbidden")
            || TextUtils.equals(key, "screen_share_watermark")) {
            refreshViews()
        }
    }

    /**
     * Local-extension keys. A refresh runs whenever one of these keys changes, whatever the
     * values.
     */
    override fun onValueChange(key: String?, oldValue: String?, newValue: String?) {
        if (TextUtils.equals(key, "subtitle_show") || TextUtils.equals(key, "video_conf_speed_mode")) {
            refreshViews()
        }
    }

    override fun onBizTypeChange(oldType: String?, newType: String?) {}

    /**
     * Returns false when the parent does not consume back presses.
     */
    override fun onBackPressed(): Boolean {
        return (parentFragment as? IBackPressConsumer)?.onBackPressed() ?: false
    }

    /**
     * A lock change flips the token-join visibility through refreshViews.
     */
    override fun onLockStatusChange(from: ConfInfo.LockStatus?, to: ConfInfo.LockStatus?) {
        refreshViews()
    }

    /**
     * Reads the fragment's session when run, not when created. An empty redirect URL does nothing.
     */
    private class CopyTextRunnable(private val fragment: MoziVideoConfRunningSettingFragment) : Runnable {
        override fun run() {
            val url = SubtitleUtils.getRedirectUrl(fragment.session)
            if (!TextUtils.isEmpty(url)) {
                ConfCallLauncher.openUrl(fragment.activity, url, "")
            }
        }
    }

    /**
     * Keeps the fragment reference until the request completes. An empty status leaves the
     * existing text unchanged.
     */
    private class ShareInfoCallback(private val fragment: MoziVideoConfRunningSettingFragment) : DDCallback<ShareService.ShareInfoV2> {
        override fun onSuccess(shareInfoV2: ShareService.ShareInfoV2) {
            if (!StringUtils.isEmpty(shareInfoV2.tokenJoinStatus)) {
                fragment.tokenJoinStatusView?.text = shareInfoV2.tokenJoinStatus
            }
        }

        override fun onFail(error: ErrorInfo?) {
            DDLog.error(TAG, ErrorInfo.toLogString(error))
        }
    }

    /**
     * Page name reported for tracking this panel.
     */
    override fun getPageName(): String {
        return "Meetings_Room_Set"
    }

    override fun getPageSpmCnt(): String {
        return PAGE_SPM_CNT
    }

    /**
     * Listed items dismiss the parent only if it is a DialogFragment that is still added. Any
     * other id does nothing.
     */
    override fun onSettingItemClick(id: SettingItemId) {
        when (id) {
            SettingItemId.PageLayout, SettingItemId.Lab, SettingItemId.More,
            SettingItemId.CloudRecord, SettingItemId.ConfSummary, SettingItemId.FaceBeauty,
            SettingItemId.GroupPhoto, SettingItemId.PrivilegeInfo-> {
                (parentFragment as? DialogFragment)?.let {
                    if (it.isAdded) it else null
                }?.dismissAllowingStateLoss()
            }
            else -> {}
        }
    }

    /**
     * Returns the value cached in enableLive, so the construction-time registry and onViewCreated
     * agree on live.
     */
    private fun isLiveEnabled(): Boolean {
        return enableLive
    }
}

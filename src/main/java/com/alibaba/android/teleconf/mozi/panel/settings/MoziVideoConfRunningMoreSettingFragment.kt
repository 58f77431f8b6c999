/*
 * Builds the in-meeting "more settings" panel as one scrolling column of setting items. The init
 * block picks the items from the current conference session's flags and the local user's role, and
 * wraps them in a TeleConfViewRegistry. onViewCreated inflates, styles, pads and appends each item
 * to the ll_container layout. onActivityCreated subscribes to member events and runs the first
 * refresh. Later self role changes refresh every item again, pause and resume are passed to
 * suspendable items, and onDestroyView unsubscribes from the same session it subscribed to.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.fragment.AbstractFixedThemeBottomSheetDialogContainerFragment
import com.alibaba.android.teleconf.mozi.fragment.IDialogFragmentControl
import com.alibaba.android.teleconf.mozi.setting.OnSettingItemClickListener
import com.alibaba.android.teleconf.mozi.setting.SettingItemId
import com.alibaba.android.teleconf.mozi.setting.item.SecondarySettingItemViewStyle
import com.alibaba.android.teleconf.mozi.setting.item.SectionItemView
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IStyleableView
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.ActivityUtils
import unnamed.AudioConfHelper
import unnamed.ChangeNicknameSettingItem
import unnamed.ChatDanmakuSettingItemView
import unnamed.ChatRoomSettingItem
import unnamed.ClassicAudioSettingItem
import unnamed.CollectLogSettingItemView
import unnamed.AttendanceRemindSettingItem
import unnamed.ConferenceFeatureFlags as ConfFeatureFlags
import unnamed.ConfBizUtils as ConfFunctionGate
import unnamed.ConfSessionUtils
import unnamed.ConfUtils
import unnamed.DeviceSettingItem
import unnamed.DisplayUpdateParam
import unnamed.FeedbackSettingItem
import unnamed.HideNotJoinedMemberSettingItem
import unnamed.InternalConfSettingItem
import unnamed.LicenseDetailSettingItem
import unnamed.LockMeetingSettingView
import unnamed.MemberMuteSettingView
import unnamed.MusicModeSettingView
import unnamed.NoiseMusicSettingItem
import unnamed.NoiseReductionSettingItem
import unnamed.ParticipantsSettingItem
import unnamed.OneShotPreDrawListener
import unnamed.PrivilegeLicenseHelper
import unnamed.R
import unnamed.SectionNoTextView
import unnamed.SessionConfigSettingItem
import unnamed.TeleConfViewRegistry
import unnamed.ThemeColors
import unnamed.ThemeItemView
import unnamed.UnmuteAudioSettingItemView
import unnamed.BottomSheetUtils
import unnamed.WatermarkItemView

/**
 * 音视频会议设置-更多（更多设置）
 */
open class MoziVideoConfRunningMoreSettingFragment : DingtalkBaseFragment(),
    View.OnClickListener,
    ConfMember.StateChangeListener, IConfSession.MemberListener, OnSettingItemClickListener {

    /**
     * Holds every item view in display order, section headers included; ScrollToItemTask reads it
     * to find a target's index.
     */
    @JvmField
    var itemAdapter: TeleConfViewRegistry

    /**
     * Assigned only in onActivityCreated and read in onDestroyView, so listener removal targets
     * the session that was subscribed to even if the engine's current session changes in between.
     */
    private var session: IConfSession? = null

    private val settingLayout: View? by lazy { view?.findViewById<View>(R.id.ll_container) }

    // 是否启用 StateChangeListener
    private val optMemberStateListener: Boolean by lazy {
        // Lazy and cached: the flag is computed from this fragment's session field at first access
        // and never recomputed, so a null session at that moment fixes the value at false.
        session?.let {
            it.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER) == true
        } ?: false
    }

    /**
     * Runs at construction, before any view exists, and reads ConfEngine's current session
     * directly, so the item set reflects the session as it was when the fragment was created.
     */
    init {
        val data = mutableListOf<AbstractTeleConfView>()

        val session = ConfEngine.getInstance().currentSession
        // One condition object is shared by every titled section header below.
        val vc = SessionVisibleCondition(session)

        // The security and participant sections appear only for video-talk or enterprise sessions.
        if (AudioConfHelper.isVideoTalkSession(ConfEngine.getInstance().currentSession)
            || AudioConfHelper.isEnterpriseConfSession(ConfEngine.getInstance().currentSession)
        ) {
            // 会议安全管理
            data.add(SectionItemView(R.string.dt_conf_safe_manager, vc))
            // 会议锁定
            data.add(LockMeetingSettingView())
            // The co-host flag is passed to isSelfHost, so whether a co-host also sees this item
            // depends on that feature flag.
            if (ConfUtils.isInternalConf()
                && AudioConfHelper.isSelfHost(session, ConfFeatureFlags.isCoHostInternalConfEnabled())
            ) {
                // 仅内部会议且主持人显示
                data.add(InternalConfSettingItem())
            }
            // 参与人
            data.add(SectionItemView(R.string.dt_conf_mozi_participants_right_new, vc))
            data.add(ParticipantsSettingItem())
            if (session?.sessionConfig?.getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE) == true) {
                data.add(ChangeNicknameSettingItem())
            }
            if (ConfFeatureFlags.isTeleConfDanmakuEnabled()) {
                data.add(ChatRoomSettingItem())
            }
            if (AudioConfHelper.isSelfHost(session, true) && ConfFeatureFlags.isSelfUnmuteUiEnabled()) {
                data.add(UnmuteAudioSettingItemView())
            }
        }
        // Short-circuits on a null session; all four checks must hold for the member speaker
        // switch to be added.
        val isAutoMuteEnable: Boolean =
            session != null && session.sessionConfig?.getProperty(SessionConfig.GrayKey.ENABLE_CONF_AUTO_MUTE) == true
                    && AudioConfHelper.isSelfHost(session, true)
                    && AudioConfHelper.isAutoMuteSession(session)
        // 会议设置
        if (AudioConfHelper.isVideoTalkConf(ConfEngine.getInstance().currentSession)) {
            // 视频通话名称。判断是否是视频通话
            data.add(SectionItemView(R.string.dt_video_talk_setting, vc))
        } else {
            data.add(SectionItemView(R.string.dt_conf_meeting_setting, vc))
        }
        // 缺席提醒配置
        data.add(AttendanceRemindSettingItem())
        if (isAutoMuteEnable) {
            // 会议成员扬声器开关配置
            data.add(MemberMuteSettingView())
        }
        // Two gates for the watermark item: the business-function availability check when biz
        // config is enabled, otherwise the legacy string-keyed function flag.
        if (ConfSessionUtils.isBizFunctionConfigEnabled(session)) {
            if (ConfFunctionGate.isFunctionAvailable(session, ConfBizFunction.Watermark)) {
                // 会议主屏幕水印
                data.add(WatermarkItemView())
            }
        } else {
            if (session?.confBusinessService?.isFunctionEnabled("enable_conf_to_watermark") == true) {
                // 会议主屏幕水印
                data.add(WatermarkItemView())
            }
        }
        // 个人设置
        data.add(SectionItemView(R.string.dt_conf_self_setting, vc))
        if (ThemeColors.isThemeEnabled()) {
            // 视频会议主题
            data.add(ThemeItemView())
        }
        // The hide-not-joined-members item and the log-collection item further down use opposite
        // values of this same check, so at most one of them is added.
        if (!ConfSessionUtils.isCallingMembersNoticeOptEnabled(session)) {
            if (ConfFeatureFlags.isNotJoinedMemberHidden()) {
                // 参会加入前隐藏成员列表
                data.add(HideNotJoinedMemberSettingItem())
            }
        }
        if (ConfFeatureFlags.isTeleConfDanmakuEnabled()) {
            // 逐字稿弹幕设置
            data.add(ChatDanmakuSettingItemView())
        }
        if (ConfUtils.isSessionConfigEnabled(ConfEngine.getInstance().currentSession)) {
            // 会议信息
            data.add(SessionConfigSettingItem())
        }
        // 反馈
        data.add(FeedbackSettingItem())

        // With the enhanced music-mode gray key, a divider plus music-mode and noise-music items
        // replace the plain noise-reduction and echo items.
        if (session?.sessionConfig?.getProperty(SessionConfig.GrayKey.ENHANCE_NOISE_MUSIC_MODE_ENABLE) == true) {
            // 音乐模式、噪音克制
            data.add(SectionNoTextView())
            data.add(MusicModeSettingView())
            data.add(NoiseMusicSettingItem())
        } else {
            // 噪声抑制（噪音克制
            data.add(NoiseReductionSettingItem())
            // 音频回声
            data.add(ClassicAudioSettingItem())
        }
        if (ConfSessionUtils.isCallingMembersNoticeOptEnabled(session)) {
            if (ConfFeatureFlags.isConfLightingCaptureEnabled()) {
                // 通话日志收集设置
                data.add(CollectLogSettingItemView())
            }
        }
        // 设备
        data.add(SectionNoTextView())
        data.add(DeviceSettingItem())
        // License details get their own untitled divider and appear only when the session has
        // license details.
        if (PrivilegeLicenseHelper.hasLicenseDetails(session)) {
            data.add(SectionNoTextView())
            data.add(LicenseDetailSettingItem())
        }
        this.itemAdapter = TeleConfViewRegistry(data)
    }

    /**
     * Inline, so the action lambda runs in place, and the iteration order is the registry's
     * display order.
     */
    private inline fun forEachItemView(action: (AbstractTeleConfView) -> Unit) {
        itemAdapter.views.forEach {
            action(it)
        }
    }

    final override fun getLayoutId(): Int {
        return R.layout.teleconf_fragment_mozi_video_conf_running_more_settings
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the root is not a ViewGroup, nothing is bound or added and the panel stays empty.
        val containerLayout = view as? ViewGroup ?: return

        val scrollView = containerLayout.findViewById<ScrollView>(R.id.scroll_view)
        // Hands the scroll view to a bottom-sheet container parent; with any other parent this
        // step is skipped.
        parentFragment.let {
            if (it is AbstractFixedThemeBottomSheetDialogContainerFragment) {
                it.bindScrollView(scrollView)
            }
        }
        containerLayout.findViewById<View>(R.id.conf_back_btn)?.apply {
            this.setOnClickListener(this@MoziVideoConfRunningMoreSettingFragment)
        }

        val context = containerLayout.context
        val fragment: Fragment = this
        val fragmentManager: FragmentManager? = activity?.supportFragmentManager
        val session: IConfSession? = ConfEngine.getInstance().currentSession
        // One InitContext is shared by all items, carrying the activity's fragment manager, which
        // is null if the fragment is detached.
        val initContext =
            AbstractTeleConfView.InitContext(context, fragment, containerLayout, fragmentManager, session)
        val style = SecondarySettingItemViewStyle(containerLayout.context)

        // The horizontal inset is added to each item view's existing padding rather than replacing
        // it; at density 2.0, a view with 10px left padding ends up at 10 + 32 = 42px.
        val itemPaddingHor = ActivityUtils.dpToPx(containerLayout.context, 16f)
        val itemLayout = containerLayout.findViewById<ViewGroup>(R.id.ll_container)
        forEachItemView {
            it.initView(initContext)

            (it as? IStyleableView)?.setStyle(style)

            it.view?.let { view ->
                view.setPadding(
                    view.paddingLeft + itemPaddingHor,
                    view.paddingTop,
                    view.paddingRight + itemPaddingHor,
                    view.paddingBottom
                )
            }

            // Views are appended to ll_container in registry order, so list order here is screen
            // order.
            BottomSheetUtils.addViewSafely(itemLayout, it.view)
        }

        (arguments?.getSerializable("video_conf_setting_scroll") as? Class<*>)?.let {
            // Deferred to the first pre-draw so the scroll runs after the items have been laid
            // out; the argument must be an item Class for this to happen.
            OneShotPreDrawListener.attach(
                scrollView,
                ScrollToItemTask(scrollView, this@MoziVideoConfRunningMoreSettingFragment, it, scrollView)
            )
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Subscribes either to self state changes or to all member events, depending on the cached
        // gray flag, so only one of the two callback paths below is active.
        session = ConfEngine.getInstance().currentSession?.let {
            if (isOptMemberStateListenerEnabled()) {
                it.self.addStateChangeListener(this)
            } else {
                it.addMemberListener(this)
            }
            return@let it
        }

        // First refresh of every item, run here because the session field is set only just above.
        updateAllItemView()
    }

    private fun isOptMemberStateListenerEnabled(): Boolean {
        return optMemberStateListener
    }

    /**
     * Updates every item with the current session, then sets the container's top padding: zero if
     * any SectionItemView ended up VISIBLE, 8dp otherwise.
     */
    private fun updateAllItemView() {
        var sectionViewVisible = false
        val ctx = DisplayUpdateParam().apply {
            confSession = session
        }
        forEachItemView {
            (it as? IUpdatable)?.update(ctx)
            // Visibility is checked after update, so it reflects the header's state once its
            // visible condition has been applied.
            if (it is SectionItemView) {
                if (it.view?.visibility == View.VISIBLE) {
                    sectionViewVisible = true
                }
            }
        }
        settingLayout?.let {
            // 没有可见的分组标题时，顶部留出间距
            it.setPadding(0, if (sectionViewVisible) 0 else ActivityUtils.dpToPx(context, 8f), 0, 0)
        }
    }

    override fun onResume() {
        super.onResume()

        forEachItemView {
            (it as? ISuspendable)?.resume(null)
        }
    }

    override fun onPause() {
        super.onPause()

        forEachItemView {
            (it as? ISuspendable)?.pause(null)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the branch in onActivityCreated; because the flag is cached, removal uses the
        // same listener type that was added.
        session?.let {
            if (isOptMemberStateListenerEnabled()) {
                it.self.removeStateChangeListener(this)
            } else {
                it.removeMemberListener(this)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Closing is delegated to the parent, which must implement IDialogFragmentControl;
            // otherwise the button does nothing.
            R.id.conf_back_btn -> {
                (parentFragment as? IDialogFragmentControl)?.dismissDialogFragment()
            }
        }
    }

    override fun onMemberAdd(confMember: ConfMember) {
    }

    /**
     * Member-listener path: only role changes of the local member refresh the panel, since items
     * and headers depend on host status.
     */
    override fun onMemberStateChange(stateChangeEvent: ConfMember.StateChangeEvent) {
        if (stateChangeEvent.member?.isSelf == true && stateChangeEvent.type == ConfMember.StateType.Role) {
            updateAllItemView()
        }
    }

    override fun onMemberRemove(confMember: ConfMember) {
    }

    /**
     * Self-listener path: this listener is registered on the local member only, so checking the
     * event type alone is enough.
     */
    override fun onStateChange(event: ConfMember.StateChangeEvent) {
        if (event.type == ConfMember.StateType.Role) {
            updateAllItemView()
        }
    }

    override fun getPageName(): String {
        return "Meetings_Home_Settings"
    }

    override fun getPageSpmCnt(): String {
        return "a21hs.b86265943"
    }

    override fun onSettingItemClick(id: SettingItemId) {
        when (id) {
            // Choosing the internal-conference item closes the whole parent dialog with
            // dismissAllowingStateLoss, so the dismiss goes ahead even after state has been saved.
            SettingItemId.InternalConf -> {
                (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
            }

            else -> {}
        }
    }
}

/*
 * Drives the "More" tab of the conference bottom control bar: it sets the tab's icon and label,
 * decides whether the red-dot badge stays visible, and passes clicks to a control click handler. A
 * list of guide presenters is built lazily from the conference session and feature flags. initView
 * creates each presenter on the root view, resume shows them, pause destroys them and a click
 * dismisses them. The session must be stored before the presenter list is first read, because the
 * list is built once and never rebuilt.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.ConfBusinessService
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.guide.TeleNewerGuidePresenter
import com.alibaba.android.teleconf.mozi.panel.control.IMoziControlFragmentClick
import com.alibaba.android.teleconf.mozi.v3.widget.RedDotLinearLayout
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class MoreTabView : AbstractTeleConfView(), ISuspendable {
	private lateinit var iconText: TextView
	private lateinit var descText: TextView

	private lateinit var redDotLayout: RedDotLinearLayout

	private var session: IConfSession? = null

	/**
	 * Read on the first click and then cached for the view's lifetime; when it is false, the click
	 * listener never applies the fast-click filter.
	 */
	private val enabledLazy: Lazy<Boolean> = lazy { ConferenceFeatureFlags.isControlTabsFastClickFixEnabled() }
	/**
	 * Built on first access and reused afterwards, so it reflects whatever session was set at that
	 * moment; initView reads it only after assigning session.
	 */
	private val presenterLazy: Lazy<ArrayList<TeleNewerGuidePresenter>> = lazy {
		val presenters: ArrayList<TeleNewerGuidePresenter> = ArrayList()
		presenters.add(TipGuidePresenter())
		presenters.add(AntiFraudPresenter())
		presenters.add(SpeedModeRemindPresenter())
		if (SessionGrayFlags.isGroupPhotoInitiateEnabled(session)) {
			val cbs: ConfBusinessService? = session?.confBusinessService
			// A null session or a null business service still adds the group photo presenter; only
			// a service that reports the function disabled blocks it.
			if (session == null || cbs == null || cbs.isFunctionEnabled("enable_conf_group_photo")) {
				presenters.add(GroupPhotoRemindPresenter())
			}
		}

		if (!ConferenceFeatureFlags.isDeprecatedActionTipsRemoved()) {
			presenters.add(CloudRecordPresenter())
			val sc: SessionConfig? = session?.getSessionConfig()
			// Unlike the group photo case, the auto mute guide needs a session with a config whose
			// gray key is set.
			if (session != null && sc != null && sc.getProperty(SessionConfig.GrayKey.ENABLE_CONF_AUTO_MUTE)) {
				presenters.add(AutoMuteGuidePresenter())
			}
			if (SessionGrayFlags.isVideoConfLiveEnabled() && ConfLiveHelper.isConfToBroadcastEnabled(session)) {
				presenters.add(LiveGuidePresenter())
			}
		}
		if (ThemeColors.isThemeEnabled()) {
			presenters.add(ThemeGuidePresenter())
		}
		presenters
	}

	private val controlClick: IMoziControlFragmentClick = MoziControlClickHandler()

	override fun initView(initContext: AbstractTeleConfView.InitContext) {
		super.initView(initContext)

		this.session = initContext.confSession
		iconText = rootView.findViewById(R.id.tv_icon)
		redDotLayout = rootView.findViewById(R.id.red_dot_layout)
		descText = rootView.findViewById(R.id.tv_label)
		iconText.setText(ResUtils.getString(R.string.TL_more_24))
		descText.setText(ResUtils.getString(R.string.dt_common_more))
		// 更多红点显示逻辑
		val shouldShowVBGRedDot: Boolean =
			if (session != null && session?.getSessionConfig()?.getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED) == true) ConfFeatureHelper.isVirtualBgSupported() else true
		// If the watermark function is not enabled this is false, and the combined value below
		// becomes false whatever the other two are.
		val shouldShowWatermarkRedDot: Boolean =
			if (session != null  && session?.getConfBusinessService()?.isFunctionEnabled("enable_conf_to_watermark") == true) ConfFeatureHelper.isWatermarkEnabled() else false
		val shouldShowShowMemberRedDot: Boolean =
			if (!ConferenceFeatureFlags.isNotJoinedMemberHidden()) true else ConfFeatureHelper.isMemberListHidden()
		// Example: virtual background true, watermark false and member list true gives false.
		val shouldShowRedDot: Boolean =
			shouldShowVBGRedDot && shouldShowWatermarkRedDot && shouldShowShowMemberRedDot

		// hide() is called only while deprecated action tips are still in use and the helper
		// returns false for the combined value.
		if (!ConferenceFeatureFlags.isDeprecatedActionTipsRemoved() && !ConfFeatureHelper.shouldHideRedDot(shouldShowRedDot)) {
			redDotLayout.hide()
		}

		rootView.setOnClickListener(View.OnClickListener {
			// Because of short-circuit evaluation, isFastClick is only consulted when the flag is
			// on.
			if (isEnabled() && ViewUtils.isFastClick()) {
				return@OnClickListener
			}
			EventTracker2.track("a21hs.b61281006", "more", null)
			ConfFeatureHelper.onMoreClicked()
			redDotLayout.clear()
			val info: IMoziControlFragmentClick.ClickInfo = IMoziControlFragmentClick.ClickInfo()
			info.fragmentManager = initContext.fragmentManager
			info.initContext = initContext
			controlClick.onClickMore(info, rootView)
			// Each presenter is dismissed with true, after the More handler has been invoked.
			forEachPresenter { it.dismiss(true) }
		})

		// This is the first read of the presenter list, so the list is built here with the session
		// assigned above.
		forEachPresenter { it.create(session, rootView) }
	}

	override fun getLayoutRes(): Int {
		return R.layout.teleconf_layout_mozi_video_conf_bottom_control_tab_v2
	}

	override fun resume(resumeContext: IResumeContext?) {
		forEachPresenter { it.show() }
	}

	override fun pause(pauseContext: IPauseContext?) {
		// Presenters are destroyed, not just hidden; only initView calls create, so a later resume
		// calls show on the same instances.
		forEachPresenter { it.destroy() }
	}

	private fun forEachPresenter(consumer: (TeleNewerGuidePresenter) -> Unit) {
		for (presenter in getPresenters()) {
			consumer(presenter)
		}
	}

	private fun isEnabled(): Boolean {
		return this.enabledLazy.value
	}

	private fun getPresenters(): ArrayList<TeleNewerGuidePresenter> {
		return this.presenterLazy.value
	}
}

/*
 * Runs the in-call video conference screen. In onActivityCreated it takes the current session from
 * the engine and reads its feature and gray flags into boolean fields. It then puts one content
 * child fragment into a single host container whenever the display mode manager or the
 * collaborative manager reports a change; the choices are one-to-one, pager grid, focus grid,
 * unified large screen or collaborative document. Around that content it shows and hides the
 * title, control, float, language and subtitle child fragments as one overlay group, toggled by
 * taps where full screen is allowed. currentContentTag records which content is mounted, which
 * stops repeated replacements and steers collaborative and back-press handling. It also drives a
 * live-start countdown and a delayed disconnect dialog, and undoes its listener registrations
 * across onPause, onStop and releaseListeners.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.mvp.core.BaseMvpFragment;
import com.alibaba.android.moziapp.extra.DisplayLayoutManager;
import com.alibaba.android.moziapp.extra.DisplayModeManager;
import com.alibaba.android.moziapp.extra.FocusManager;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.conf.language.LanguageService;
import com.alibaba.android.mozisdk.conf.live.LiveStatusChangeObserver;
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziConfLiveSettingModel;
import com.alibaba.android.mozisdk.mozi.idl.models.live.MoziStartLiveRequestModel;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.language.TeleVideoConfRunningLanguageFragment;
import com.alibaba.android.teleconf.mozi.biz.subtitle.content.TeleConfSubtitleContentFragment;
import com.alibaba.android.teleconf.mozi.fragment.MoziVideoConfRunningFocusFragment;
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager;
import com.alibaba.android.teleconf.mozi.largescreen.ICollaborativeDocFragmentFactory;
import com.alibaba.android.teleconf.mozi.largescreen.LargeScreenController;
import com.alibaba.android.teleconf.mozi.largescreen.LargeScreenFragment;
import com.alibaba.android.teleconf.mozi.live.LiveStartListener;
import com.alibaba.android.teleconf.mozi.manager.CallingMembersManager;
import com.alibaba.android.teleconf.mozi.manager.ConfNetworkManager;
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager;
import com.alibaba.android.teleconf.mozi.manager.MCSViewState;
import com.alibaba.android.teleconf.mozi.panel.control.MoziVideoConfRunningControlFragment;
import com.alibaba.android.teleconf.mozi.panel.title.MoziVideoConfRunningTitleFragment;
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.ICollaborativeModeController;
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.TelCollaborativeFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager;
import com.alibaba.android.teleconf.mozi.v3.conf.running.floatfragment.MoziVideoConfRunningBottomFloatFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.running.floatfragment.MoziVideoConfRunningTopFloatFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.LargeVideoConfDynamicGridModeFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.LargeVideoConfDynamicGridModeFragmentV2;
import com.alibaba.android.teleconf.mozi.v3.video.TeleVideoConfRunningP2PFragmentV3;
import com.alibaba.android.teleconf.widget.TeleReminderViewV2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import unnamed.ActingNodeFilter;
import unnamed.ActingNodeFinder;
import unnamed.ActivityCasts;
import unnamed.ActivityNavigator;
import unnamed.ActivityUtils;
import unnamed.AbstractConfPanel;
import unnamed.AbstractMemberItemPresenter;
import unnamed.AttendingMemberFilter;
import unnamed.BackActionHandler;
import unnamed.BottomConfPanel;
import unnamed.CollaborativeDocFragmentFactory;
import unnamed.CollaborativeManager;
import unnamed.CollaborativeNode;
import unnamed.ConferenceFeatureFlags;
import unnamed.ConfAssert;
import unnamed.LeaveDisconnectedConfOnClick;
import unnamed.ConfGrayUtils;
import unnamed.ConfLiveHelper;
import unnamed.ConfLiveManager;
import unnamed.ConfMemberChecks;
import unnamed.ConfUtils;
import unnamed.ContextUtils;
import unnamed.DialogBuilders;
import unnamed.DisplayModeController;
import unnamed.DisplayUpdateParam;
import unnamed.EventTracker2;
import unnamed.HideNotJoinedMemberSetting;
import unnamed.LargeScreenGestureListener;
import unnamed.LazyUtils;
import unnamed.LiveLayoutSettings;
import unnamed.LiveStatusEvent;
import unnamed.Logger;
import unnamed.Logger3;
import unnamed.MainThreadHandler;
import unnamed.MemberNode;
import unnamed.MemberNodeComparator;
import unnamed.MemberNodeRange;
import unnamed.MemberRoleUtils;
import unnamed.MemberZoomAnimator;
import unnamed.NotifyManager;
import unnamed.PageLayoutModeItem;
import unnamed.ReminderHelper;
import unnamed.ReminderManager;
import unnamed.ResourceIds3;
import unnamed.SessionGrayFlags;
import unnamed.SettingFactory;
import unnamed.SharedPrefsHelper;
import unnamed.SnapshotCountdownController;
import unnamed.SpeakerModeVadSetting;
import unnamed.SpeakingTipsFactory;
import unnamed.StringUtils;
import unnamed.TeleConfRunningPresenterV3;
import unnamed.TitleConfPanel;

/**
 * 视频会议
 */
public class TeleVideoConfRunningV3Fragment extends BaseMvpFragment<TeleConfRunningPresenterV3> implements IBackPressConsumer, OnSettingChangedListener,
	DisplayModeManager.DisplayModeListener, ConfNetworkManager.ConfDisconnectedListener,
	MemberNodeManager.MemberNodeRangeListener, SpeakerModeLocalFocusManager.OnLocalFocusChangedListener,
	LocalFocusManager.OnLocalFocusedNodeChangeListener, LiveStatusChangeObserver, LiveStartListener, ICollaborativeModeController,
	ICollaborativeManager.CollaborativeChangedListener, TeleConfRunningContractV3.View {

    /**
     * Log tag used by the DDLog, Logger and Logger3 calls that log under this class's own name.
     */
    private static final String LTAG = "TeleVideoConfRunningV3Fragment";

    private boolean fromTeleActivity;

    /**
     * Copied from isP2PCall in onActivityCreated. When true, display-mode reads go to
     * DisplayModeManager's current mode instead of the cached displayMode field.
     * onDisplayModeChange then neither skips repeated modes nor stores the mode.
     */
    private boolean oneToOneMode;
    /**
     * When true, onStart creates and registers the SnapshotCountdownController, and onResume and
     * onPause toggle its snapshotEnabled flag.
     */
    private boolean supportsLiveUi;
    /**
     * True from onResume until onPause. onDisplayModeChange calls checkPhoneVolume only while this
     * is set, because onResume already makes that call itself on entry.
     */
    private boolean isResumed;
    private boolean hasLocalFocusHelper;
    /**
     * Makes sure the participant-count bucket event is tracked only once per fragment instance, on
     * the first onResume.
     */
    private boolean hasReportedInitialPtcp;
    /**
     * When true, a DisplayModeController follows calling-member and node-range changes and is
     * installed as the display manager's mode selector, and the not-joined member filter is always
     * registered. When false, this fragment listens for node-list size changes itself and
     * registers the filter only through the HideNotJoinedMember setting.
     */
    private boolean useMemberNodeManagerV2 = false;
    /**
     * When true, the title and control overlays are driven by the two AbstractConfPanel objects
     * rather than tagged child fragments, taps on the container toggle full screen, and full
     * screen is always allowed.
     */
    private boolean focusInteractionEnabled = false;
    /**
     * When true, both the one-to-one and the gallery content mount a LargeScreenFragment under the
     * "full_screen" tag, and collaborative changes are turned into display-mode changes instead of
     * collaborative mode switches.
     */
    private boolean largeScreenUnified = false;

    /**
     * Last mode accepted by onDisplayModeChange outside one-to-one mode, starting as null.
     * isFullScreenAllowed and the title update read it, and onDisplayModeChange compares against
     * it to skip repeated modes.
     */
    @Deprecated
    private DisplayModeManager.DisplayMode displayMode;
    private CollaborativeManager collaborativeController;
    private FocusManager focusManager;
    /**
     * Tag of the content child currently in the content host: "p2p", "pager", "focus",
     * "full_screen" or "collaborative". It is reset to null in onViewCreated so that a recreated
     * view gets its content mounted again instead of being skipped as a duplicate.
     */
    private String currentContentTag;
    private TelCollaborativeFragment collaborativeFragment;
    private ViewGroup conferenceContainer;
    private DisplayModeManager displayModeManager;
    private DisplayModeController callingMembersHelper;

    private ConfNetworkManager networkManager;
    protected IConfSession session;
    private ConfPageCallback pageCallback;

    private Fragment titleFragment;
    private Fragment controlFragment;

    private Fragment topFloatFragment;
    private Fragment bottomFloatFragment;

    private TeleConfSubtitleContentFragment subtitleFragment;
    private TeleVideoConfRunningLanguageFragment languageFragment;
    /**
     * Created once and reused every time the non-unified focus grid is shown, so its state carries
     * across mode switches.
     */
    private final MoziVideoConfRunningFocusFragment focusFragment = new MoziVideoConfRunningFocusFragment();
    private ViewStub countDownStub;
    private ObjectAnimator countDownAnimator;
    /**
     * Inflated from countDownStub on the first onLiveStart; later calls reuse the same view.
     */
    TextView countDownView;
    /**
     * Number shown by the countdown. It is set to 3 at start and decremented on each animation
     * repeat, so it reads 3, 2 and then 1.
     */
    int countDownValue;
    private ReminderHelper reminderHelper;

    private TeleVideoConfRunningP2PFragmentV3 p2pFragment;
    private boolean isP2PCall;

    private final SpeakingTipsFactory speakingTipsFactory = new SpeakingTipsFactory();

    private SnapshotCountdownController speakingTipsHelper;
    private AbstractConfPanel titleSection;
    private AbstractConfPanel controlSection;

    private ViewGroup contentHost;
    private FrameLayout floatActionContainer;
    private FrameLayout headerTipContainer;
    private View speakingTipsView;

    /**
     * Runnable for the pending disconnect dialog. It is created lazily, set back to null by the
     * runnable after it runs, and taken off the main handler in onDestroyView.
     */
    private Runnable disconnectDialogTask;
    private MemberNodeManager memberNodeManager;
    /**
     * A single AttendingMemberFilter that serves both as the session member listener and as the
     * node manager's filter, so registering and removing always touch the same object.
     */
    private AttendingMemberFilter memberListener;

    /**
     * Read once when the fragment is built. When true, the presenter release and releaseListeners
     * run in onDestroyView, and releaseListeners also nulls the reminder helper and animator. When
     * false, releaseListeners runs in onDestroy instead.
     */
    private final boolean isLegacyLifecycle = ConferenceFeatureFlags.isLifecycleFixEnabled();
    /**
     * Gates the ConfNetworkManager lookup in onActivityCreated. Without it networkManager stays
     * null, so no disconnect dialog is ever scheduled and there is nothing to clean up in
     * onDestroyView.
     */
    private final boolean supportsLandscapeLock = ConferenceFeatureFlags.isConfConnectErrorPromptOptEnabled();

    /**
     * Evaluated on the first getValue call only. When false, showing the pager grid and every
     * onPause call setLandscapeLocked, and onResume may apply the configured orientation.
     */
    protected final Lazy<Boolean> isPhoneLayout = LazyUtils.lazy(new Function0() {
	@Override
	public final Object invoke() {
	    return ConferenceFeatureFlags.isPhoneLayoutEnabled();
	}
    });
    /**
     * Read only in onResume, to choose between the ContextUtils rotation path and the
     * ActivityNavigator orientation path.
     */
    protected final Lazy<Boolean> isTablet = LazyUtils.lazy(new Function0() {
	@Override
	public final Object invoke() {
	    return ConferenceFeatureFlags.isTabletLayoutEnabled();
	}
    });

    /**
     * Changes how showConfPanels handles the language panel. When true, the panel is shown
     * whenever multi-language is supported, and active subtitles then ask toggleLanguagePanel to
     * hide it. When false, it is shown only together with active subtitles.
     */
    private final boolean fixTranslationNotShown = GaeaConfigInterface.getBooleanConfig(GaeaConfigInterface.getInstance(),
	    "conf", "fix_translation_not_shown", false);
    /**
     * Gates the countdown stub lookup, the live manager wiring in onActivityCreated and its
     * removal in releaseListeners, and the use of TelCollaborativeFragment.newInstance over the
     * plain constructor.
     */
    private final boolean isLargeScreenEnabled = SessionGrayFlags.isLiveEnabled();

    /**
     * Maps the page layout setting to a display mode: Speaker gives Gallery, and any other value
     * gives Pager, including the FourGrid default and a missing setting. As a side effect it
     * registers this fragment with the setting, and releaseListeners removes that registration.
     */
    protected DisplayModeManager.DisplayMode resolveDisplayMode(IConfSession session) {
	DisplayModeManager.DisplayMode displayMode = DisplayModeManager.DisplayMode.Pager;
	PageLayoutModeItem setting = (PageLayoutModeItem) SettingFactory.getSetting2(session, TeleSettingKey.PageLayoutMode);
	if (setting != null) {
	    setting.addListener(this);
	    LayoutMode layoutMode = setting.getLayoutMode(LayoutMode.FourGrid);
	    if (layoutMode == LayoutMode.Speaker) {
		displayMode = DisplayModeManager.DisplayMode.Gallery;
	    } else {
		displayMode = DisplayModeManager.DisplayMode.Pager;
	    }
	}
	return displayMode;
    }

    @Override
    public String getPageName() {
	// Meeting room is checked before video call, so a session that matches both reports the
	// meeting-room page name; the same order is used in getPageSpmCnt.
	if (ConfUtils.isMeetingRoom(session)) {
	    return "Meetings_Room";
	}

	if (ConfUtils.isVideoCall(session)) {
	    return "VideoCall_Conf";
	}
	return super.getPageName();
    }

    @Override
    public String getPageSpmCnt() {
	if (ConfUtils.isMeetingRoom(session)) {
	    return "a21hs.b61281006";
	}

	if (ConfUtils.isVideoCall(session)) {
	    return "a21hs.b71147656";
	}
	return super.getPageSpmCnt();
    }

    /**
     * Only a change to the Speaker layout re-dispatches the manager's current mode through
     * onDisplayModeChange; other layout values are ignored here. For HideNotJoinedMember, true
     * installs the member filter and false removes the listener and clears the node filter.
     */
    @Override
    public void onSettingChanged(TeleSettingKey key, Object value) {
	if (key == TeleSettingKey.PageLayoutMode) {
	    LayoutMode mode = (LayoutMode) value;
	    if (mode == LayoutMode.Speaker) {
		DisplayModeManager displayModeManager = DisplayModeManager.getInstance(session);
		if (displayModeManager != null) {
		    onDisplayModeChange(displayModeManager.getCurrentMode());
		}
	    }
	} else if (key == TeleSettingKey.HideNotJoinedMember) {
	    if (value instanceof Boolean) {
		Boolean isHideNotJoinedMember = (Boolean) value;
		// The instanceof check above rules out null, so unboxing here cannot throw.
		if (isHideNotJoinedMember) {
		    registerMemberListener();
		} else {
		    // Both fields are non-null only after registerMemberListener has run, so the removal
		    // is skipped when no filter was ever installed.
		    if (memberNodeManager != null && memberListener != null) {
			if (session != null) {
			    session.removeMemberListener(memberListener);
			}
			memberNodeManager.setMemberNodeFilter((MemberNodeManager.MemberNodeFilter) null);
		    }
		}
	    }
	}
    }

    // 视图类型布局
    @Override
    public int getLayoutResId() {
	return ResourceIds3.LayoutResources.fragment_tele_video_conf_running_v3_2_mozi;
    }

    // 视图初始化
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
	// Caches the containers that later steps add children to or animate. The reminder helper and
	// the countdown stub are looked up only when their flags are set.
	super.onViewCreated(rootView, savedInstanceState);
	conferenceContainer = rootView.findViewById(ResourceIds3.IdResources.lyt_conf_container);
	contentHost = rootView.findViewById(ResourceIds3.IdResources.conf_content_fragment_host);
	headerTipContainer = rootView.findViewById(ResourceIds3.IdResources.tele_conf_header_tip_view_container);
	floatActionContainer = rootView.findViewById(ResourceIds3.IdResources.layout_conf_float_action_fragment);
	currentContentTag = null;
	if (ConferenceFeatureFlags.isVideoConfNetworkTipsEnabled()) {
	    View reminderView = rootView.findViewById(ResourceIds3.IdResources.reminder_view);
	    reminderHelper = new ReminderHelper((TeleReminderViewV2) reminderView);
	}
	// onLiveStart asserts and returns when this stub is null, so the live countdown works only
	// when this flag is true.
	if (isLargeScreenEnabled) {
	    countDownStub = rootView.findViewById(ResourceIds3.IdResources.conf_live_count_down_stub);
	}
    }

    @Override
    public final void bindViews() {
	// Rebinds only the conference container; the other views are bound in onViewCreated.
	conferenceContainer = rootView.findViewById(ResourceIds3.IdResources.lyt_conf_container);
    }

    /**
     * Activity创建之后，视图已经初始化好了
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	// The session is read before any flag, because every gray flag below is derived from it. A
	// missing session finishes the activity and returns early, which skips the presenter init and
	// all listener registration.
	super.onActivityCreated(savedInstanceState);
	if (getActivity() instanceof TeleVideoConfActivity) {
	    fromTeleActivity = false;
	}
	session = ConfEngine.Companion.getInstance().getCurrentSession();
	isP2PCall = ConfGrayUtils.isHalfFoldEnabled(session);
	largeScreenUnified = ConfGrayUtils.isLargeScreenUnified(session);
	focusInteractionEnabled = ConfGrayUtils.isFocusInteractionEnabled(session);
	hasLocalFocusHelper = ConfGrayUtils.isMemberChantToNodeEnabled(session)
		|| SessionGrayFlags.isCancelAllSeeHimEnabled(session);
	useMemberNodeManagerV2 = SessionGrayFlags.isCallingMembersNoticeOptEnabled(session);
	supportsLiveUi = SessionGrayFlags.isGroupPhotoResponseEnabled(session);

	// The bean registrations and controller setup here happen before presenter.init further down.
	if (largeScreenUnified) {
	    BeanContext.InstanceHolder.getInstance().register(ICollaborativeDocFragmentFactory.class,
		    new CollaborativeDocFragmentFactory());
	    BeanContext.InstanceHolder.getInstance().register(AbstractMemberItemPresenter.class,
		    new LargeScreenGestureListener());
	    BeanContext.InstanceHolder.getInstance().register(IBackAction.class,
		    BackActionHandler.Companion);
	    // Despite its name, pauseLargeScreen turns user interaction on for the large-screen
	    // controller.
	    pauseLargeScreen();
	    LargeScreenController controller = LargeScreenController.getInstance(session);
	    if (controller != null) {
		SpeakerModeVadSetting setting = (SpeakerModeVadSetting) SettingFactory.getSetting2(
			session,
			TeleSettingKey.SpeakerModeVad);
		// Speaker-mode VAD is enabled only when the setting exists and reports true.
		controller.setSpeakerModeVadEnable(setting != null && setting.getSpeakerModeVad());
	    }
	}
	oneToOneMode = isP2PCall;
	if (getActivity() instanceof ConfPageCallback) {
	    pageCallback = (ConfPageCallback) getActivity();
	}
	if (session == null && getActivity() != null) {
	    getActivity().finish();
	    return;
	}
	// The panels must exist before onStart, onStop, showConfPanels, hideConfPanels and
	// isControlVisible run, since all of them use titleSection and controlSection whenever this
	// flag is set.
	if (focusInteractionEnabled) {
	    titleSection = new TitleConfPanel(
		    session, (ViewGroup) rootView.findViewById(ResourceIds3.IdResources.conf_title_fragment_host),
		    getChildFragmentManager(), "title"
	    );
	    controlSection = new BottomConfPanel(
		    session, (ViewGroup) rootView.findViewById(ResourceIds3.IdResources.conf_control_fragment_host),
		    getChildFragmentManager(), "control"
	    );
	}
	presenter.init(session, false, largeScreenUnified, isLegacyLifecycle);
	collaborativeController = CollaborativeManager.getInstance(session);
	if (collaborativeController != null) {
	    // Outside unified mode this fragment becomes the mode controller. If a collaboration is
	    // already under way, the controller is re-initialised and asked for mode 3 under the
	    // Speaker layout, or mode 2 otherwise. switchCollaborativeModeTo treats 2 as the
	    // collaborative document and 3 as the focus grid.
	    if (!largeScreenUnified) {
		collaborativeController.setModeController((ICollaborativeModeController) this);
		collaborativeController.addChangedListener((ICollaborativeManager.CollaborativeChangedListener) this);
		if (collaborativeController.isCollaborating()) {
		    if (collaborativeController.controller != null) {
			collaborativeController.controller.init();
		    }
		    PageLayoutModeItem setting = (PageLayoutModeItem) SettingFactory.getSetting2(
			    session, TeleSettingKey.PageLayoutMode);
		    if (setting != null && setting.getLayoutMode(LayoutMode.FourGrid) == LayoutMode.Speaker) {
			collaborativeController.switchMode(3);
		    } else {
			collaborativeController.switchMode(2);
		    }
		}
	    } else {
		// In unified mode only the change listener is added, because onColChanged then picks
		// OneToOne or Gallery instead of switching collaborative modes.
		collaborativeController.addChangedListener((ICollaborativeManager.CollaborativeChangedListener) this);
	    }
	}

	if (session != null) {
	    // Member filtering runs only when the hide-not-joined feature is on. Under V2 the filter
	    // is always installed; otherwise it follows the setting's value, which defaults to false,
	    // and this fragment is registered for later changes.
	    if (ConferenceFeatureFlags.isNotJoinedMemberHidden()) {
		memberNodeManager = MemberNodeManager.fromSession(session);
		if (useMemberNodeManagerV2) {
		    registerMemberListener();
		} else {
		    HideNotJoinedMemberSetting hideNotJoinedSetting = (HideNotJoinedMemberSetting) SettingFactory.getSetting2(
			    session, TeleSettingKey.HideNotJoinedMember);
		    if (hideNotJoinedSetting != null) {
			hideNotJoinedSetting.addListener(this);
			if (hideNotJoinedSetting.getValue(false)) {
			    registerMemberListener();
			}
		    }
		}
		if (session != null) {
		    // The custom node comparator is installed only when the session config enables the
		    // member-node-order gray key.
		    if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.OPT_MEMBER_NODE_ORDER)) {
			memberNodeManager.setMemberNodeComparator(new MemberNodeComparator());
		    }
		}
	    }

	    displayModeManager = DisplayModeManager.getInstance(session);
	    focusManager = FocusManager.getInstance(session);
	    if (supportsLandscapeLock) {
		networkManager = ConfNetworkManager.get(session);
	    }
	    if (displayModeManager != null) {
		displayModeManager.addListener(this);
		// The default mode comes from the page layout setting, and resolveDisplayMode also
		// registers for later changes to that setting.
		displayModeManager.setDefaultMode(resolveDisplayMode(session));
		// The controller is seeded with the current member count, or 0 when there is no node
		// manager, and with whether calling members exist. It is then subscribed to both change
		// sources and installed as modeSelector. onDestroyView removes these same two
		// subscriptions.
		if (useMemberNodeManagerV2) {
		    callingMembersHelper = new DisplayModeController(session);
		    DisplayModeController helper = callingMembersHelper;
		    MemberNodeManager nodeManager = helper.getMemberNodeManager();
		    helper.setMemberCount(nodeManager != null ? nodeManager.size() : 0);
		    helper.setCallingMembersActive(helper.hasCallingMembers());
		    CallingMembersManager callingMembersManager = helper.getCallingMembersManager();
		    if (callingMembersManager != null) {
			callingMembersManager.addChangeListener(
				(CallingMembersManager.CallingMembersChangeListener) helper);
		    }
		    MemberNodeManager rangeManager = helper.getMemberNodeManager();
		    if (rangeManager != null) {
			rangeManager.addMemberNodeRangeListener((MemberNodeManager.MemberNodeRangeListener) helper);
		    }
		    displayModeManager.modeSelector = callingMembersHelper;
		}

		// Automatic mode selection runs only when the activity's fragment back stack is empty.
		// Forced gallery is applied afterwards, so it wins over whatever selectMode chose.
		boolean isBackStackExist = getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0;
		if (!isBackStackExist) {
		    DisplayModeManager instance = DisplayModeManager.getInstance(session);
		    if (instance != null) {
			instance.selectMode(session);
		    }
		}
		if (ConfUtils.isGalleryForced(session)) {
		    displayModeManager.setDisplayMode(DisplayModeManager.DisplayMode.Gallery);
		}
		displayModeManager.addListener(this);
		// Dispatching the current mode right away mounts the content and overlays without waiting
		// for a change event.
		onDisplayModeChange(displayModeManager.getCurrentMode());
	    }
	    // Picks the initial focus: a member whose selected video type is "screen-cast", or else
	    // the speaker. With the cancel-all flag the speaker replaces the sharer when the speaker
	    // start time is later than the conference start time; for example, a speaker start of 1000
	    // against a conference start of 900 focuses the speaker.
	    if (!ConfGrayUtils.isLargeScreenUnified(session) && focusManager != null) {
		ConfMember member = session.getMember(new ActingNodeFilter() {
		    @Override
		    public boolean filter(MemberNode node) {
			return super.filter(node) && StringUtils.isEqual(node.getSelectedVideoType(), "screen-cast");
		    }
		});
		if (member == null) {
		    member = MemberRoleUtils.getSpeaker(session);
		} else if (SessionGrayFlags.isCancelAllSeeHimEnabled(session)) {
		    ConfMember speaker = MemberRoleUtils.getSpeaker(session);
		    if (speaker != null) {
			long speakerStartTime = MemberRoleUtils.getSpeakerStartTime(session);
			long screenStartTime = session.getConfInfo().startTime;
			DDLog.d(LTAG, "Running speakerStartTime:$speakerStartTime, screenStartTime:$screenStartTime");
			if (speakerStartTime > screenStartTime) {
			    member = speaker;
			}
		    }
		}
		if (member != null) {
		    // With the local-focus helper flag, the focus is set on the node that ActingNodeFinder
		    // resolves for the member; without it, on the member itself.
		    if (hasLocalFocusHelper) {
			focusManager.setFocusedNode(ActingNodeFinder.findNode(session, member, new ActingNodeFilter()));
		    } else {
			focusManager.setFocusedMember(member);
		    }
		}
	    }

	    // Without V2 this fragment listens for node-list size changes itself, and
	    // onMemberNodeListSizeChanged then runs selectMode again.
	    if (!useMemberNodeManagerV2) {
		MemberNodeManager instance = MemberNodeManager.fromSession(session);
		if (instance != null) {
		    instance.addMemberNodeRangeListener(this);
		}
	    }

	    ReminderManager.Companion companion = ReminderManager.Companion;
	    ReminderManager reminderManger = companion.getInstance(session);
	    if (reminderManger != null) {
		// releaseListeners clears this view reference again only when the memory-leak fix flag is
		// on.
		reminderManger.reminderView = (TeleReminderViewV2) conferenceContainer.findViewById(ResourceIds3.IdResources.reminder_view);
	    }

	    // When the conference is already live, the display layout manager is enabled at once. The
	    // start listener is added only if it is not already in the list, so repeated creation does
	    // not trigger the countdown twice.
	    if (isLargeScreenEnabled) {
		DisplayLayoutManager displayLayoutManager = DisplayLayoutManager.getInstance(session);
		ConfLiveManager liveManager = ConfLiveManager.getInstance(session);
		if (liveManager != null) {
		    if (liveManager.isLiving()) {
			displayLayoutManager.setEnabled(true);
		    }
		    if (!liveManager.liveStartListeners.contains(this)) {
			liveManager.liveStartListeners.add(this);
		    }

		    liveManager.addLiveStatusObserver((LiveStatusChangeObserver) this);

		    // With the fetch optimisation, the live status is taken from the conf info's roleType.
		    // An invalid value is only logged, and a valid value is stored and pushed through
		    // updateLiveStatus only when it differs from the cached one. Missing conf info raises
		    // an assertion; without the optimisation the status is fetched instead.
		    if (ConferenceFeatureFlags.isLiveStatusFetchOptEnabled()) {
			if (session.getConfInfo() != null) {
			    int liveStatus = session.getConfInfo().roleType;
			    DDLog.d(LTAG, "initDisplayAndFocus liveStatus=" + liveStatus);
			    if (!ConfLiveManager.isValidLiveStatus(Integer.valueOf(liveStatus))) {
				Logger3.log("LiveManager", "liveStatus=" + liveStatus + " invalid");
			    } else {
				Integer currentStatus = liveManager.liveInfo.liveStatus;
				if (currentStatus == null || liveStatus != currentStatus.intValue()) {
				    liveManager.liveInfo.liveStatus = liveStatus;
				    liveManager.updateLiveStatus(liveStatus);
				}
			    }
			} else {
			    ConfAssert.fail("initDisplayAndFocus confInfo null");
			}
		    } else {
			liveManager.fetchLiveStatus();
		    }
		    // The listener list is created on first use, and the live manager is added at most
		    // once.
		    if (displayLayoutManager.listeners == null) {
			displayLayoutManager.listeners = new ArrayList<>();
		    }
		    if (!displayLayoutManager.listeners.contains(liveManager)) {
			displayLayoutManager.listeners.add(liveManager);
		    }
		}
	    }
	}
	refreshScreenShareFocus();
	if (reminderHelper != null) {
	    reminderHelper.attach(session);
	}
	if (focusInteractionEnabled) {
	    // A tap passes null, which flips the current overlay visibility instead of forcing a
	    // state.
	    conferenceContainer.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    toggleFullScreen(null);
		}
	    });
	}
    }

    // 显示会议底部面板
    private void showConfPanels() {
	// 确保Fragment在活跃状态才执行
	if (session != null && isAdded() && getChildFragmentManager() != null) {
	    // Every add and show goes into one transaction committed with state loss allowed.
	    // Fragments are looked up by tag first, so ones that already exist are shown rather than
	    // replaced. MCSViewState is set invisible even when the fragment is not added.
	    FragmentManager childFragmentManager = getChildFragmentManager();
	    FragmentTransaction transaction = childFragmentManager.beginTransaction();
	    if (focusInteractionEnabled) {
		titleSection.show(transaction);
		controlSection.show(transaction);
	    } else {
		Fragment titleTag = childFragmentManager.findFragmentByTag("title");
		if (titleTag == null) {
		    if (titleFragment == null) {
			titleFragment = new MoziVideoConfRunningTitleFragment();
		    }
		    transaction.replace(ResourceIds3.IdResources.conf_title_fragment_host, titleFragment, "title");
		} else {
		    transaction.show(titleTag);
		}
		// The title receives the session and the display mode: the manager's live mode in
		// one-to-one mode, or the cached field otherwise.
		if (titleFragment instanceof IUpdatable) {
		    DisplayUpdateParam args = new DisplayUpdateParam();
		    args.confSession = session;
		    if (oneToOneMode) {
			DisplayModeManager mgr = DisplayModeManager.getInstance(session);
			args.displayMode = mgr.getCurrentMode();
		    } else {
			args.displayMode = displayMode;
		    }
		    ((IUpdatable) titleFragment).update(args);
		}
		Fragment controlFragment = childFragmentManager.findFragmentByTag("control");
		getControlFragment();
		// A new control fragment is mounted only while the session is Calling or Running; in any
		// other state no control panel is added on this pass.
		if (controlFragment == null) {
		    if (session != null && (session.getState() == IConfSession.ConfState.Calling
			    || session.getState() == IConfSession.ConfState.Running)) {
			this.controlFragment = getControlFragment();
			transaction.replace(ResourceIds3.IdResources.conf_control_fragment_host, this.controlFragment,
				"control");
		    }

		} else {
		    transaction.show(controlFragment);
		}
		if (this.controlFragment instanceof IUpdatable) {
		    ((IUpdatable) this.controlFragment).update(null);
		}
	    }

	    // The float action fragment is ensured on every call. The info fragment is added only when
	    // it has no tagged instance yet; getTopFloatFragment creates it lazily.
	    Fragment floatActionFragment = childFragmentManager.findFragmentByTag("action");
	    if (floatActionFragment == null) {
		if (bottomFloatFragment == null) {
		    bottomFloatFragment = new MoziVideoConfRunningBottomFloatFragment();
		}
		transaction.replace(ResourceIds3.IdResources.layout_conf_float_action_fragment,
			bottomFloatFragment, "action");
	    }

	    Fragment floatInfoFragment = childFragmentManager.findFragmentByTag("info");
	    if (floatInfoFragment == null && getTopFloatFragment() != null) {
		transaction.replace(ResourceIds3.IdResources.layout_conf_float_info_fragment, getTopFloatFragment(),
			"info");
	    }
	    SubtitleService subtitleService = session.getAPI(SubtitleService.class);

	    if (fixTranslationNotShown) {
		LanguageService languageService = session.getAPI(LanguageService.class);
		if (languageService != null && languageService.isSupportMultiLanguage()) {
		    Fragment languageFragment = childFragmentManager.findFragmentByTag("language");
		    if (languageFragment == null) {
			transaction.replace(ResourceIds3.IdResources.conf_language_fragment, getLanguageFragment(),
				"language");
		    } else {
			transaction.show(languageFragment);
		    }
		}
	    }

	    // Active subtitles show the language panel on the older path or hide it on the fixed path,
	    // add the subtitle fragment if it is missing, and mark it active. hideConfPanels marks it
	    // inactive again.
	    if (subtitleService != null && subtitleService.isSubtitleActive()) {
		if (!fixTranslationNotShown) {
		    Fragment languageFragment = childFragmentManager.findFragmentByTag("language");
		    if (languageFragment == null) {
			transaction.replace(ResourceIds3.IdResources.conf_language_fragment, getLanguageFragment(),
				"language");
		    } else {
			transaction.show(languageFragment);
		    }
		} else {
		    toggleLanguagePanel(transaction, false);
		}
		Fragment subtitleFragment = childFragmentManager.findFragmentByTag("subtitle");
		if (subtitleFragment == null) {
		    transaction.replace(ResourceIds3.IdResources.conf_subtitle_fragment, getSubtitleFragment(),
			    "subtitle");
		}
		getSubtitleFragment().setSubtitleActive(true);
	    }

	    transaction.commitAllowingStateLoss();
	}
	MCSViewState state = MCSViewState.getInstance(session);
	if (state != null) {
	    state.setVisible(false);
	}
    }

    /**
     * Focus interaction always allows full screen. Otherwise only OneToOne or Gallery allow it, so
     * the pager grid keeps its overlays. In one-to-one mode the mode is read live from the
     * manager.
     */
    protected boolean isFullScreenAllowed() {
	if (focusInteractionEnabled) {
	    return true;
	} else if (oneToOneMode) {
	    DisplayModeManager displayModeManager = DisplayModeManager.getInstance(session);
	    DisplayModeManager.DisplayMode mode = displayModeManager.getCurrentMode();
	    return mode == DisplayModeManager.DisplayMode.OneToOne || mode == DisplayModeManager.DisplayMode.Gallery;
	} else {
	    return displayMode == DisplayModeManager.DisplayMode.OneToOne || displayMode == DisplayModeManager.DisplayMode.Gallery;
	}
    }

    // 切换及切换到全屏模式
    @Override
    public void toggleFullScreen(Boolean forceFullScreen) {
	if (isFullScreenAllowed()) {
	    // A null argument hides visible overlays and shows hidden ones. True means go full screen,
	    // so the overlays are hidden; false means leave full screen, so they are shown.
	    boolean show = !(forceFullScreen == null ? isControlVisible() : forceFullScreen);
	    toggleConfPanels(show);
	    // After hiding, a scale tip is shown only when the focused node belongs to another member
	    // and is showing "screen-cast".
	    if (!show && focusManager != null && focusManager.getFocusNode() != null
		    && focusManager.getFocusNode().member != null && !focusManager.getFocusNode().member.isSelf()
		    && StringUtils.isEqual(focusManager.getFocusNode().getSelectedVideoType(), "screen-cast")) {
		NotifyManager.getInstance().commonNotify(ResourceIds3.StringIds.dt_conf_scale_tips);
	    }
	}
    }

    private void toggleConfPanels(boolean show) {
	if (show) {
	    showConfPanels();
	} else {
	    hideConfPanels();
	}
    }

    // 隐藏会议底部面板
    private void hideConfPanels() {
	// Hides the title, control and language panels in one transaction. It then marks MCSViewState
	// visible and sets the subtitle fragment inactive, leaving it attached. Unlike showConfPanels,
	// nothing happens at all when the fragment is not added.
	if (isAdded() && getChildFragmentManager() != null) {
	    FragmentManager childFragmentManager = getChildFragmentManager();
	    Fragment languageFragment = childFragmentManager.findFragmentByTag("language");
	    FragmentTransaction transaction = childFragmentManager.beginTransaction();
	    if (focusInteractionEnabled) {
		titleSection.hide(transaction);
		controlSection.hide(transaction);
	    } else {
		Fragment titleFragment = childFragmentManager.findFragmentByTag("title");
		Fragment controlFragment = childFragmentManager.findFragmentByTag("control");
		if (titleFragment != null) {
		    transaction.hide(titleFragment);
		}
		if (controlFragment != null) {
		    transaction.hide(controlFragment);
		}
	    }
	    if (languageFragment != null) {
		transaction.hide(languageFragment);
	    }
	    transaction.commitAllowingStateLoss();
	    MCSViewState state = MCSViewState.getInstance(session);
	    if (state != null) {
		state.setVisible(true);
	    }
	    TeleConfSubtitleContentFragment subtitleFragment = (TeleConfSubtitleContentFragment) childFragmentManager.findFragmentByTag(
		    "subtitle"
	    );
	    if (subtitleFragment != null) {
		subtitleFragment.setSubtitleActive(false);
	    }
	}
    }

    // 控制面板是否显示
    private boolean isControlVisible() {
	// With focus interaction, either panel being shown counts as visible. Otherwise only the
	// tagged control fragment's visibility counts, and a missing control fragment reads as hidden.
	if (!isAdded()) {
	    return false;
	}
	if (focusInteractionEnabled) {
	    return titleSection.isShown() || controlSection.isShown();
	} else {
	    boolean hasControlFragment = getChildFragmentManager() != null
		    && getChildFragmentManager().findFragmentByTag("control") != null;
	    if (!hasControlFragment) {
		return false;
	    } else {
		return getChildFragmentManager().findFragmentByTag("control").isVisible();
	    }
	}
    }

    private Fragment getTopFloatFragment() {
	if (topFloatFragment == null) {
	    topFloatFragment = new MoziVideoConfRunningTopFloatFragment();
	}
	return topFloatFragment;
    }

    private Fragment getControlFragment() {
	if (controlFragment == null) {
	    controlFragment = new MoziVideoConfRunningControlFragment();
	}
	return controlFragment;
    }

    /**
     * Does nothing until memberNodeManager is set in onActivityCreated, which happens only with
     * the hide-not-joined feature on. The filter is created once and reused.
     */
    private void registerMemberListener() {
	if (memberNodeManager != null && session != null) {
	    if (memberListener == null) {
		memberListener = new AttendingMemberFilter(session, useMemberNodeManagerV2);
	    }
	    session.addMemberListener(memberListener);
	    memberNodeManager.setMemberNodeFilter(memberListener);
	}
    }

    private Fragment getLanguageFragment() {
	if (languageFragment == null) {
	    languageFragment = new TeleVideoConfRunningLanguageFragment();
	}
	return languageFragment;
    }

    private TeleConfSubtitleContentFragment getSubtitleFragment() {
	if (subtitleFragment == null) {
	    subtitleFragment = new TeleConfSubtitleContentFragment();
	}
	return subtitleFragment;
    }

    /**
     * In unified mode a new LargeScreenFragment is mounted only when "full_screen" is not already
     * showing. Otherwise a new P2P fragment always replaces the content. With addToBack the
     * transaction is pushed on the back stack, animated unless animations are disabled.
     */
    private void showP2POrLargeScreen(boolean addToBack) {
	if (getView() == null) {
	    return;
	}
	if (largeScreenUnified) {
	    String contentTag = "full_screen";
	    if (!contentTag.equals(currentContentTag)) {
		FragmentManager parentFragmentManager = getChildFragmentManager();
		int frameLayoutId = ResourceIds3.IdResources.conf_content_fragment_host;
		FragmentTransaction transaction = parentFragmentManager.beginTransaction();
		Fragment largeScreenFragment = new LargeScreenFragment();
		transaction.replace(frameLayoutId, largeScreenFragment, contentTag);
		if (addToBack) {
		    transaction.addToBackStack(contentTag);
		}
		transaction.commitAllowingStateLoss();
		currentContentTag = contentTag;
	    }
	} else {
	    p2pFragment = new TeleVideoConfRunningP2PFragmentV3();
	    FragmentManager parentFragmentManager = getChildFragmentManager();
	    FragmentTransaction transaction = parentFragmentManager.beginTransaction();
	    int frameLayoutId = ResourceIds3.IdResources.conf_content_fragment_host;
	    String p2pTag = "p2p";
	    if (addToBack) {
		if (!disableAnimation) {
		    transaction.setCustomAnimations(ResourceIds3.AnimResources.right_in,
			    ResourceIds3.AnimResources.left_out, ResourceIds3.AnimResources.left_in,
			    ResourceIds3.AnimResources.right_out
		    );
		}
		transaction.replace(frameLayoutId, p2pFragment, p2pTag);
		transaction.addToBackStack(p2pTag);
	    } else {
		transaction.replace(frameLayoutId, p2pFragment, p2pTag);
	    }
	    transaction.commitAllowingStateLoss();
	    currentContentTag = p2pTag;
	}
    }

    /**
     * Skips when "pager" is already mounted. A remote config switch chooses the V2 dynamic grid.
     * On non-phone layouts showing the grid also locks the orientation.
     */
    private void showPagerGrid() {
	if (getView() == null) {
	    return;
	}
	if (StringUtils.isEqual(currentContentTag, "pager")) {
	    DDLog.d(LTAG, "showPagerGridFragment duplicated");
	    return;
	}
	currentContentTag = "pager";
	DingtalkBaseFragment fragment;
	if (GaeaConfigInterface.getBooleanConfig(
	    GaeaConfigInterface.getInstance(),
	    "conf",
	    "enable_extend_grid_fragment_v2_1213_android",
	    false
	)) {
	    fragment = new LargeVideoConfDynamicGridModeFragmentV2();
	} else {
	    fragment = new LargeVideoConfDynamicGridModeFragment();
	}
	FragmentManager parentFragmentManager = getChildFragmentManager();
	FragmentTransaction transaction = parentFragmentManager.beginTransaction();
	if (!disableAnimation) {
	    transaction.setCustomAnimations(ResourceIds3.AnimResources.left_in,
		    ResourceIds3.AnimResources.right_out, ResourceIds3.AnimResources.right_in,
		    ResourceIds3.AnimResources.left_out
	    );
	}
	transaction.replace(ResourceIds3.IdResources.conf_content_fragment_host, fragment, "pager")
		.commitAllowingStateLoss();
	if (!isPhoneLayout.getValue()) {
	    setLandscapeLocked();
	}
    }

    /**
     * The unified path skips when "full_screen" is already mounted. The non-unified path re-mounts
     * the shared focusFragment on every call, with no duplicate check.
     */
    private void showFocusGrid() {
	if (getView() == null) {
	    return;
	}
	if (largeScreenUnified) {
	    String contentTag = "full_screen";
	    if (!contentTag.equals(currentContentTag)) {

		FragmentManager parentFragmentManager = getChildFragmentManager();
		int frameLayoutId = ResourceIds3.IdResources.conf_content_fragment_host;
		FragmentTransaction transaction = parentFragmentManager.beginTransaction();
		Fragment largeScreenFragment = new LargeScreenFragment();
		transaction.replace(frameLayoutId, largeScreenFragment, contentTag);
		transaction.commitAllowingStateLoss();
		currentContentTag = contentTag;
	    }
	} else {
	    currentContentTag = "focus";
	    FragmentManager parentFragmentManager = getChildFragmentManager();
	    FragmentTransaction transaction = parentFragmentManager.beginTransaction();
	    if (!disableAnimation) {
		transaction.setCustomAnimations(ResourceIds3.AnimResources.right_in,
			ResourceIds3.AnimResources.left_out, ResourceIds3.AnimResources.left_in,
			ResourceIds3.AnimResources.right_out
		);
	    }
	    transaction.replace(ResourceIds3.IdResources.conf_content_fragment_host, focusFragment, "focus")
		    .commitAllowingStateLoss();
	}
    }

    // 处理视图回收
    @Override
    public void onDestroyView() {
	// The presenter is released here only under legacy lifecycle when it asks for it. The other
	// cleanup in this method runs under its own flags.
	super.onDestroyView();
	if (isLegacyLifecycle) {
	    if (presenter.fixLifecycle) {
		presenter.release();
	    }
	    releaseListeners();
	}
	if (supportsLandscapeLock) {
	    if (disconnectDialogTask != null) {
		MainThreadHandler.get().removeCallbacks(disconnectDialogTask);
	    }
	}
	if (largeScreenUnified) {
	    LargeScreenController controller = LargeScreenController.getInstance(session);
	    if (controller != null) {
		controller.setUserInteractionEnable(true);
	    }
	}
	// Undoes the two subscriptions made when the V2 controller was set up in onActivityCreated.
	if (useMemberNodeManagerV2) {
	    DisplayModeController helper = callingMembersHelper;
	    CallingMembersManager callingMembersManager = helper.getCallingMembersManager();
	    if (callingMembersManager != null) {
		callingMembersManager.removeChangeListener(
			(CallingMembersManager.CallingMembersChangeListener) helper);
	    }
	    MemberNodeManager nodeManager = helper.getMemberNodeManager();
	    if (nodeManager != null) {
		nodeManager.removeMemberNodeRangeListener((MemberNodeManager.MemberNodeRangeListener) helper);
	    }
	}
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	if (!isLegacyLifecycle) {
	    releaseListeners();
	}
    }

    /**
     * Reverses the registrations made in onActivityCreated and resolveDisplayMode: setting
     * listeners, member listener, display mode listener, collaborative full view and listener,
     * reminder, node range listener and live listeners.
     */
    private void releaseListeners() {
	PageLayoutModeItem setting = (PageLayoutModeItem) SettingFactory.getSetting2(
		session, TeleSettingKey.PageLayoutMode);
	if (setting != null) {
	    setting.removeListener(this);
	}

	if (!useMemberNodeManagerV2) {
	    if (ConferenceFeatureFlags.isNotJoinedMemberHidden()) {
		HideNotJoinedMemberSetting hideNotJoinedSetting = (HideNotJoinedMemberSetting) SettingFactory.getSetting2(
			session, TeleSettingKey.HideNotJoinedMember);
		if (hideNotJoinedSetting != null) {
		    hideNotJoinedSetting.removeListener(this);
		}
	    }
	}

	if (memberListener != null && session != null) {
	    session.removeMemberListener(memberListener);
	}

	if (displayModeManager != null) {
	    displayModeManager.removeListener(this);
	}
	if (collaborativeFragment != null) {
	    collaborativeFragment.release();
	}

	if (collaborativeController != null) {
	    collaborativeController.setFullView((ICollaborativeManager.ICollaborativeFullView) null);
	    collaborativeController.removeChangedListener(this);
	}

	if (reminderHelper != null) {
	    reminderHelper.detach();
	}

	if (SessionGrayFlags.isMemoryLeakFixEnabled(session)) {
	    ReminderManager.Companion companion = ReminderManager.Companion;
	    ReminderManager reminderManger = companion.getInstance(session);
	    if (reminderManger != null) {
		reminderManger.reminderView = null;
	    }
	}

	MemberNodeManager instance = MemberNodeManager.fromSession(session);
	if (instance != null) {
	    instance.removeMemberNodeRangeListener(this);
	}

	// Listeners are removed before cancel because cancelling an ObjectAnimator still calls
	// onAnimationEnd, which would otherwise send the start-live request.
	if (countDownAnimator != null) {
	    countDownAnimator.removeAllListeners();
	    countDownAnimator.cancel();
	}

	if (isLargeScreenEnabled) {
	    ConfLiveManager liveManager = ConfLiveManager.getInstance(session);
	    if (liveManager != null) {
		liveManager.removeLiveStartListener((LiveStartListener) this);
		liveManager.removeObserver(this);
	    }
	}

	// Dropping these references is tied to the legacy path, where release happens in onDestroyView
	// while the fragment instance may live on.
	if (isLegacyLifecycle) {
	    reminderHelper = null;
	    countDownAnimator = null;
	}

    }

    // 布局模式切换
    @Override
    public void onDisplayModeChange(DisplayModeManager.DisplayMode mode) {
	// In one-to-one mode every call goes through. Otherwise a repeated mode or a missing session
	// returns at once, and the new mode is stored for isFullScreenAllowed and the title update.
	if (oneToOneMode) {
	    Logger.log("mozi_conf", LTAG,
		    StringUtils.concat(new String[]{"onDisplayModeChange: ", mode != null ? mode.name() : "null"}));
	} else {
	    if (this.displayMode == mode) {
		return;
	    }
	    if (session == null) {
		return;
	    }
	    Logger.log("mozi_conf", LTAG,
		    StringUtils.concat(new String[]{"onDisplayModeChange: ", mode != null ? mode.name() : "null"}));
	    this.displayMode = mode;
	}
	refreshScreenShareFocus();
	// While collaborative content is mounted, mode changes do not replace it; only the
	// phone-volume check below still runs.
	if (!TextUtils.equals(currentContentTag, "collaborative")) {
	    mode = mapDisplayMode(mode);
	    if (mode == DisplayModeManager.DisplayMode.OneToOne) {
		boolean addToBack = false;
		// A push onto the back stack happens only with more than two members. For example, three
		// members push the P2P view so that back returns to the previous content, while two
		// members replace it outright.
		if (ConferenceFeatureFlags.isInvokeFrequentOptimizeEnabled()) {
		    if (ConfMemberChecks.getMemberCount(session) > 2) {
			addToBack = true;
		    }
		} else {
		    if (session.getMemberList(null).size() > 2) {
			addToBack = true;
		    }
		}
		showP2POrLargeScreen(addToBack);
		toggleConfPanels(true);
		// Speaking tips are removed for one-to-one and attached for the pager and gallery grids.
		detachSpeakingTips();
	    } else if (mode == DisplayModeManager.DisplayMode.Pager) {
		showPagerGrid();
		toggleConfPanels(true);
		attachSpeakingTips();
	    } else if (mode == DisplayModeManager.DisplayMode.Gallery) {
		showFocusGrid();
		toggleConfPanels(true);
		attachSpeakingTips();
	    }
	}

	// 只有在resume后才需要checkPhoneHold
	if (isResumed) {
	    Logger.log("mozi_conf", LTAG, "onDisplayModeChange: checkPhoneVolume");
	    presenter.checkPhoneVolume();
	}
    }

    @Deprecated
    protected boolean isLandscapeAllowed() {
	// Orientation changes need a live activity of the base activity type, since setLandscapeLocked
	// casts to it.
	return getActivity() instanceof DingtalkBaseActivity && ActivityUtils.isActivityAlive(getActivity());
    }

    @Deprecated
    private void setLandscapeLocked() {
	if (!isLandscapeAllowed())
	    return;
	Logger3.log(LTAG, "setLandscape: landscape = [false]");
	// 不允许横屏
	ActivityNavigator.setOrientation((DingtalkBaseActivity) getActivity(), false, false, true);
    }

    /**
     * Returns early when a tips view is already attached, so repeated mode changes do not stack
     * views. The factory may return null, in which case nothing is added.
     */
    private void attachSpeakingTips() {
	if (session == null) {
	    Logger.log("mozi_conf", LTAG, "attachSpeakingTips failed: no conf");
	    return;
	}
	if (speakingTipsView != null) {
	    return;
	}
	speakingTipsView = SpeakingTipsFactory.createTipsView(getContext(), session);
	if (speakingTipsView != null) {
	    headerTipContainer.addView(speakingTipsView);
	}
    }

    private void detachSpeakingTips() {
	Logger.log("mozi_conf", LTAG, "detachSpeakingTips");
	// Clears every child of the header tip container, not only the speaking tips view, and resets
	// the field so the next attach builds a new view.
	headerTipContainer.removeAllViews();
	speakingTipsView = null;
    }

    /**
     * Field initialisers run at construction whatever their position in the class, so this flag is
     * set before any transaction. When it is true, custom transition animations are skipped.
     */
    private final boolean disableAnimation = ConferenceFeatureFlags.isAndroidxFragmentAnimeCrashFixReliableEnabled();

    protected void pauseLargeScreen() {
	LargeScreenController controller = LargeScreenController.getInstance(session);
	if (controller != null) {
	    controller.setUserInteractionEnable(true);
	}
    }

    @Override
    public void onStart() {
	// Mirrors onStop: the snapshot controller is created once per instance and re-registered on
	// each start, the zoom animator is bound to the containers, and both panels register their
	// listeners.
	super.onStart();
	MemberZoomAnimator zoomAnimator;
	if (supportsLiveUi) {
	    if (speakingTipsHelper == null && session != null) {
		speakingTipsHelper = new SnapshotCountdownController(getContext(), getChildFragmentManager(), session);
	    }
	    speakingTipsHelper.registerListener();
	}
	if (focusInteractionEnabled) {
	    zoomAnimator = MemberZoomAnimator.createIfSupported(session);
	    if (zoomAnimator != null) {
		zoomAnimator.setContainerView(conferenceContainer);
		zoomAnimator.setLayoutContainer(contentHost);
	    }
	    titleSection.registerListeners();
	    controlSection.registerListeners();
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	isResumed = true;

	if (presenter != null) {
	    Logger.log("mozi_conf", LTAG, "onResume: checkPhoneVolume");
	    presenter.checkPhoneVolume();
	}
	// Buckets the first-resume participant count: 1 gives 1, 2 to 5 give 2, 6 to 10 give 3, 11 to
	// 15 give 4, and anything else, including 0 or 16 and above, gives 5. For example, 7
	// participants are tracked as "initial-ptcp-3".
	if (!hasReportedInitialPtcp) {
	    int ptcpCount;
	    if (ConferenceFeatureFlags.isInvokeFrequentOptimizeEnabled()) {
		ptcpCount = ConfMemberChecks.getParticipantCount(session);
	    } else {
		ptcpCount = ConfUtils.getParticipants(session).size();
	    }
	    int ptcpRange;
	    if (ptcpCount == 1) {
		ptcpRange = 1;
	    } else if (ptcpCount >= 2 && ptcpCount <= 5) {
		ptcpRange = 2;
	    } else if (ptcpCount >= 6 && ptcpCount <= 10) {
		ptcpRange = 3;
	    } else if (ptcpCount >= 11 && ptcpCount <= 15) {
		ptcpRange = 4;
	    } else {
		ptcpRange = 5;
	    }
	    EventTracker2.trackEvent(getPageSpmCnt(), "initial-ptcp-" + ptcpRange, null);
	    hasReportedInitialPtcp = true;
	}
	// Local-focus listeners are added only without focus interaction: the speaker-mode manager
	// outside unified mode, or LocalFocusManager in unified mode. onPause removes them, so focus
	// updates arrive only while resumed.
	if (!largeScreenUnified) {
	    if (collaborativeController != null) {
		collaborativeController.setModeController((ICollaborativeModeController) this);
	    }
	    if (!focusInteractionEnabled) {
		SpeakerModeLocalFocusManager manager = SpeakerModeLocalFocusManager.getInstance(session);
		if (manager != null) {
		    manager.addListener(this);
		}
	    }
	} else {
	    if (!focusInteractionEnabled) {
		LocalFocusManager manager = LocalFocusManager.get(session);
		if (manager != null) {
		    manager.addFocusListener(this);
		}
	    }
	}

	// Orientation is applied on resume only for non-phone layouts outside P2P calls, and only when
	// the remote config switch is on. Tablets reset and reapply rotation when it should rotate;
	// other devices set the orientation when rotation is allowed.
	if (!isPhoneLayout.getValue() && !isP2PCall) {
	    boolean enable = GaeaConfigInterface.getBooleanConfig(GaeaConfigInterface.getInstance(), "conf",
		    "tele_window_on_resume_use_landscape", false);
	    if (enable) {
		if (isTablet.getValue()) {
		    FragmentActivity activity = getActivity();
		    if (ActivityUtils.isActivityAlive(activity) && ContextUtils.shouldRotate(activity)) {
			ContextUtils.resetOrientation(activity);
			ContextUtils.applyOrientation(activity, ContextUtils.shouldRotate(activity));
		    }
		} else {
		    if (ActivityUtils.isActivityAlive(getActivity()) && ActivityNavigator.isRotationAllowed(getActivity())) {
			ActivityNavigator.setOrientation(
				ActivityCasts.cast(getActivity(), DingtalkBaseActivity.class),
				true,
				true,
				false
			);
		    }
		}
	    }
	}
	// Resumes a countdown that onPause paused, so the live start is delayed while the page is not
	// in front rather than skipped.
	if (countDownAnimator != null && countDownAnimator.isPaused()) {
	    countDownAnimator.resume();
	}
	if (speakingTipsHelper != null) {
	    speakingTipsHelper.snapshotEnabled = true;
	}
	// A disconnect reported while paused shows its dialog on return. The listener is added only
	// once and removed in onPause, so live disconnect events reach only a resumed fragment.
	if (networkManager != null) {
	    if (networkManager.disconnectNotified) {
		scheduleDisconnectDialog();
	    }
	    if (!networkManager.disconnectedListeners.contains(this)) {
		networkManager.disconnectedListeners.add(this);
	    }
	}
	SharedPrefsHelper.getPreferences(getContext(), "pref");
    }

    // ============== Pause =================

    @Override
    public void onPause() {
	super.onPause();
	isResumed = false;
	// Clearing the mode controller and removing the focus listeners reverses what onResume set up.
	if (collaborativeController != null) {
	    collaborativeController.setModeController((ICollaborativeModeController) null);
	}
	if (!focusInteractionEnabled) {
	    SpeakerModeLocalFocusManager manager = SpeakerModeLocalFocusManager.getInstance(session);
	    if (manager != null) {
		manager.removeListener(this);
	    }
	    if (largeScreenUnified) {
		LocalFocusManager focusManager = LocalFocusManager.get(session);
		if (focusManager != null) {
		    focusManager.removeFocusListener(this);
		}
	    }
	}

	if (countDownAnimator != null) {
	    countDownAnimator.pause();
	}

	if (speakingTipsHelper != null) {
	    speakingTipsHelper.snapshotEnabled = false;
	}

	if (networkManager != null) {
	    networkManager.disconnectedListeners.remove(this);
	}
	// Like the pager grid, pausing on a non-phone layout locks the orientation again.
	if (!isPhoneLayout.getValue()) {
	    setLandscapeLocked();
	}
    }

    // ===============Stop===================
    @Override
    public void onStop() {
	super.onStop();

	// Reverses onStart. The zoom animator is detached from both containers and its animation
	// cancelled before the panels stop listening.
	if (speakingTipsHelper != null) {
	    speakingTipsHelper.unregisterListener();
	}

	if (focusInteractionEnabled) {
	    MemberZoomAnimator zoomAnimator = MemberZoomAnimator.createIfSupported(session);
	    if (zoomAnimator != null) {
		zoomAnimator.setLayoutContainer(null);
		zoomAnimator.setContainerView(null);
		zoomAnimator.cancelAnimation();
	    }
	    titleSection.unregisterListeners();
	    controlSection.unregisterListeners();
	}
    }

    @Override
    public View getFragmentView() {
	return rootView;
    }

    @Override
    public void showEndPage() {
	// The activity callback is used when the activity implements ConfPageCallback; otherwise the
	// activity is simply finished.
	if (pageCallback != null) {
	    pageCallback.showEndPage(session);
	} else if (getActivity() != null) {
	    getActivity().finish();
	}
    }

    private void toggleLanguagePanel(FragmentTransaction fragmentTransaction, boolean show) {
	// Skips when state is saved, the fragment is gone, or no transaction is given. Showing either
	// reveals the existing language fragment or adds the lazily created one; hiding touches only
	// an existing one.
	if (isStateSaved() || isDestroyedOrDetached() || fragmentTransaction == null) {
	    return;
	}
	Fragment languageFragment = getChildFragmentManager().findFragmentByTag("language");
	if (show) {
	    if (languageFragment != null) {
		fragmentTransaction.show(languageFragment);
	    } else {
		fragmentTransaction.replace(
			ResourceIds3.IdResources.conf_language_fragment,
			getLanguageFragment(),
			"language"
		);
	    }
	} else {
	    if (languageFragment != null) {
		fragmentTransaction.hide(languageFragment);
	    }
	}
    }

    @Override
    public boolean onBackPressed() {
	if (!isAdded()) {
	    return false;
	}
	// Back presses are offered first to the unified "full_screen" child, then to "collaborative",
	// then to "focus". The first child that consumes it ends the search with true.
	if (largeScreenUnified) {
	    Fragment fragment = getChildFragmentManager().findFragmentByTag("full_screen");
	    if (fragment instanceof IBackPressConsumer) {
		if (((IBackPressConsumer) fragment).onBackPressed()) {
		    return true;
		}
	    }
	}
	Fragment collaborativeFragment = getChildFragmentManager().findFragmentByTag("collaborative");
	if (collaborativeFragment instanceof IBackPressConsumer) {
	    if (((IBackPressConsumer) collaborativeFragment).onBackPressed()) {
		return true;
	    }
	}
	Fragment focusFragment = getChildFragmentManager().findFragmentByTag("focus");
	if (focusFragment instanceof IBackPressConsumer) {
	    if (((IBackPressConsumer) focusFragment).onBackPressed()) {
		return true;
	    }
	}
	return false;
    }

    @Override
    public void toggleSubtitle(boolean isRegist) {
	if (isDestroyedOrDetached()) {
	    return;
	}
	FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
	Fragment subtitleFragment = getChildFragmentManager().findFragmentByTag("subtitle");
	// Turning subtitles on hides the language panel and adds the subtitle fragment once. Turning
	// them off shows the language panel again and removes the subtitle fragment.
	if (isRegist) {
	    toggleLanguagePanel(transaction, false);
	    if (subtitleFragment == null) {
		transaction.replace(ResourceIds3.IdResources.conf_subtitle_fragment, getSubtitleFragment(), "subtitle");
	    }
	} else {
	    toggleLanguagePanel(transaction, true);
	    if (subtitleFragment != null) {
		transaction.remove(subtitleFragment);
	    }
	}
	transaction.commitAllowingStateLoss();
    }

    @Override
    public void switchCollaborativeModeTo(int mode) {
	// In unified mode this only raises an assertion and still goes on to handle the mode.
	if (largeScreenUnified) {
	    ConfAssert.check(false, "Should not go here when large screen unified");
	}
	boolean collaborativeShown = false;
	// After mapping, 0 shows P2P or the large screen, 1 the pager grid, 2 the collaborative
	// document and 3 the focus grid; any other value changes no content.
	mode = mapCollaborativeMode(mode);
	switch (mode) {
	case 0:
	    showP2POrLargeScreen(false);
	    break;
	case 1:
	    showPagerGrid();
	    break;
	case 2:
	    collaborativeShown = true;
	    // Mode 2 makes the overlays visible and passes a back press to the current control
	    // fragment before mounting the collaborative fragment as the manager's full view.
	    if (!isControlVisible()) {
		showConfPanels();
	    }
	    if (getView() != null) {
		if (focusInteractionEnabled) {
		    AbstractConfPanel section = controlSection;
		    Fragment fragment = section.fragmentManager.findFragmentByTag(section.fragmentTag);
		    if (fragment instanceof IBackPressConsumer) {
			((IBackPressConsumer) fragment).onBackPressed();
		    }
		} else {
		    Fragment controlFragment = this.controlFragment;
		    if ((controlFragment instanceof IBackPressConsumer)) {
			((IBackPressConsumer) controlFragment).onBackPressed();
		    }
		}

		if (largeScreenUnified) {
		    ConfAssert.check(false, "showCollaborativeFragment not available if large screen unified");
		} else {
		    currentContentTag = "collaborative";
		    if (this.collaborativeFragment == null) {
			if (isLargeScreenEnabled) {
			    this.collaborativeFragment = TelCollaborativeFragment.newInstance();
			} else {
			    this.collaborativeFragment = new TelCollaborativeFragment();
			}
		    }
		    TelCollaborativeFragment collaborativeFragment = this.collaborativeFragment;
		    collaborativeController.setFullView((ICollaborativeManager.ICollaborativeFullView) collaborativeFragment);
		    getChildFragmentManager().beginTransaction()
			    .replace(ResourceIds3.IdResources.conf_content_fragment_host, collaborativeFragment,
				    "collaborative")
			    .commitAllowingStateLoss();
		}
	    }

	    break;
	case 3:
	    showFocusGrid();
	    break;
	}
	// Speaking tips are detached only for the collaborative document; every other value, including
	// unknown ones, attaches them again.
	if (collaborativeShown) {
	    detachSpeakingTips();
	} else {
	    attachSpeakingTips();
	}
    }

    /**
     * Identity mapping that gives subclasses a point at which to remap collaborative mode numbers
     * before they are dispatched.
     */
    protected int mapCollaborativeMode(int mode) {
	return mode;
    }

    /**
     * Identity mapping that gives subclasses a point at which to remap a display mode before
     * content is chosen.
     */
    protected DisplayModeManager.DisplayMode mapDisplayMode(DisplayModeManager.DisplayMode mode) {
	return mode;
    }

    @Override
    public void onColChanged(CollaborativeNode old, CollaborativeNode collaborativeNode) {
	if (getView() == null) {
	    return;
	}
	// Outside unified mode, a node with document info switches to collaborative mode 2 unless that
	// content is already mounted, or the focus view is showing and focus is locked.
	if (!largeScreenUnified) {
	    if (collaborativeNode != null
		    && collaborativeNode.docInfo != null
		    && !TextUtils.equals(currentContentTag, "collaborative")) {
		if (TextUtils.equals(currentContentTag, "focus")) {
		    if (ActingNodeFinder.isFocusLocked(session)) {
			return;
		    }
		}
		if (collaborativeController != null) {
		    collaborativeController.switchMode(2);
		}
	    }
	} else {
	    // In unified mode the display mode follows the node count: 2 or fewer nodes select
	    // OneToOne, and for example 3 nodes select Gallery.
	    if (displayModeManager != null && collaborativeNode != null && memberNodeManager != null) {
		if (memberNodeManager.size() <= 2) {
		    displayModeManager.setDisplayMode(DisplayModeManager.DisplayMode.OneToOne);
		} else {
		    displayModeManager.setDisplayMode(DisplayModeManager.DisplayMode.Gallery);
		}
	    }
	}
    }

    @Override
    public void refreshSelfJoinedState(boolean selfJoined) {
	// Only a true value shows the overlays; false leaves them as they are.
	if (selfJoined) {
	    showConfPanels();
	}
    }

    // 根据麦上人数切换布局模式
    @Override
    public void onMemberNodeListSizeChanged(MemberNodeRange memberNodeRange, List<MemberNode> oldList,
	    List<MemberNode> newList) {
	// Each change in the node-list size asks the display mode manager to choose a mode again for
	// the session.
	displayModeManager.selectMode(session);
    }

    @Override
    public void onLocalFocusChanged() {
	updateLocalFocusViews();
    }

    @Override
    public void onLocalFocusedNodeChange(MemberNode old, MemberNode memberNode) {
	updateLocalFocusViews();
    }

    /**
     * Refreshes only the fields holding the older title and control fragments; with focus
     * interaction those fields stay null, so nothing is updated.
     */
    private void updateLocalFocusViews() {
	if (titleFragment instanceof IUpdatable) {
	    ((IUpdatable) titleFragment).update(null);
	}
	if (controlFragment instanceof IUpdatable) {
	    ((IUpdatable) controlFragment).update(null);
	}
    }

    @Override
    public void onLiveStatusChange(LiveStatusEvent event) {
	DisplayLayoutManager displayLayoutManager = DisplayLayoutManager.getInstance(session);
	if (displayLayoutManager != null) {
	    // The display layout manager is enabled only when the event status passes the live ratio
	    // check.
	    displayLayoutManager.setEnabled(ConfLiveHelper.isValidRatio(Integer.valueOf(event.status)));
	}
    }

    @Override
    public void onConfDisconnected() {
	scheduleDisconnectDialog();
    }

    private void scheduleDisconnectDialog() {
	// The runnable is built once and reused. Removing it before posting means several disconnect
	// reports within 200 ms produce a single dialog. The runnable clears the field itself after it
	// runs, so a later disconnect builds a new one.
	if (disconnectDialogTask == null) {
	    disconnectDialogTask = new Runnable() {
		@Override
		public void run() {
		    Context context = getContext();
		    IConfSession session = TeleVideoConfRunningV3Fragment.this.session;
		    // The dialog needs both a session and an active context, and it cannot be cancelled;
		    // its only button leaves the disconnected conference.
		    if (session != null && ActivityUtils.isContextActive(context)) {
			DialogBuilders.builder(context)
				.setTitle(ResourceIds3.StringIds.dt_conf_mozi_leave_conf_message)
				.setMessage(
					ResourceIds3.StringIds.dt_conf_network_timeout_terminal_desc)
				.setPositiveButton(
					ResourceIds3.StringIds.dt_common_i_know,
					new LeaveDisconnectedConfOnClick(session))
				.setCancelable(false)
				.show();
		    } else {
			Logger3.log("ConfDisconnectedDialog", "confSession null or context not active");
		    }
		    disconnectDialogTask = null;
		}
	    };
	}
	MainThreadHandler.get().removeCallbacks(disconnectDialogTask);
	MainThreadHandler.get().postDelayed(disconnectDialogTask, 200L);
    }

    @Override
    public void onLiveStart() {
	DDLog.d(LTAG, "startLiveCountDownAnimation");
	countDownValue = 3;
	if (countDownStub == null) {
	    ConfAssert.check(false, "live count down viewstub is null");
	    return;
	}
	// The stub has a parent only until it is inflated, so the text view is inflated on the first
	// start and reused afterwards.
	if (countDownStub.getParent() != null) {
	    countDownView = (TextView) countDownStub.inflate();
	}
	countDownView.setVisibility(View.VISIBLE);
	countDownView.setText(String.valueOf(countDownValue));
	PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f);
	PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f);
	countDownAnimator = ObjectAnimator.ofPropertyValuesHolder(countDownView, pvhX, pvhY);
	// Two repeats give three 1000 ms scale-down runs after an 800 ms delay, about 3800 ms in all.
	// The text reads 3, then 2 and 1 on the repeats, and the live start request is sent when the
	// last run ends.
	countDownAnimator.setRepeatCount(2);
	countDownAnimator.setStartDelay(800L);
	countDownAnimator.setDuration(1000L);
	countDownAnimator.addListener(new AnimatorListenerAdapter() {
	    @Override
	    public void onAnimationEnd(Animator animation) {
		countDownView.setVisibility(View.GONE);
		// The start request is built only when both managers exist for the session: a new request
		// id, the conference id, the cached live id and the current layout converted to a setting
		// model.
		ConfLiveManager liveManager = ConfLiveManager.getInstance(session);
		DisplayLayoutManager displayLayoutManager = DisplayLayoutManager.getInstance(session);
		if (liveManager != null && displayLayoutManager != null) {
		    LiveLayoutSettings layoutSettings = ConfLiveHelper.getCurrentLayoutInfo(
			    TeleVideoConfRunningV3Fragment.this.session);
		    MoziStartLiveRequestModel request = new MoziStartLiveRequestModel();
		    request.requestId = ConfLiveManager.Companion.newRequestId();
		    IConfSession confSession = liveManager.session;
		    request.conferenceId = confSession != null ? confSession.getConfId() : null;
		    request.liveId = liveManager.liveInfo.liveId;
		    request.layoutSetting = ConfLiveManager.toLayoutSettingModel(layoutSettings);
		    MoziConfLiveSettingModel moziConfLiveSettingModel = new MoziConfLiveSettingModel();
		    // Without layout settings, every setting field in the request is left null rather than
		    // defaulted.
		    moziConfLiveSettingModel.enableUrlPublic = liveManager.liveInfo.layout != null
			    ? Boolean.valueOf(liveManager.liveInfo.layout.getEnableUrlPublic()) : null;
		    moziConfLiveSettingModel.enableChat = liveManager.liveInfo.layout != null
			    ? Boolean.valueOf(liveManager.liveInfo.layout.getEnableChat()) : null;
		    moziConfLiveSettingModel.title = liveManager.liveInfo.layout != null
			    ? liveManager.liveInfo.layout.getTitle() : null;
		    moziConfLiveSettingModel.resolution = liveManager.liveInfo.layout != null
			    ? liveManager.liveInfo.layout.getResolution() : null;
		    request.liveSetting = moziConfLiveSettingModel;
		    liveManager.getLiveService().startLive(request, new ConfLiveManager.StartLiveHandler(liveManager));
		}
	    }

	    @Override
	    public void onAnimationRepeat(Animator animation) {
		countDownView.setText(String.valueOf(--countDownValue));
	    }
	});
	countDownAnimator.start();
    }

    /**
     * Range changes are ignored here; only size changes trigger a new mode selection.
     */
    @Override
    public void onMemberNodeListRangeChanged(MemberNodeRange memberNodeRange) {
    }

    /**
     * No-op in this class, although onActivityCreated and every accepted display-mode change call
     * it.
     */
    @Override
    public void refreshScreenShareFocus() {
    }

    @Override
    public void updateConfExtension(IConfSession session) {
	// do nothing
    }
}

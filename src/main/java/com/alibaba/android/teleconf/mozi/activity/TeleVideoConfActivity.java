/*
 * Hosts the stages of a conference in one activity by swapping fragments inside a single
 * container. The static start methods turn away unsupported devices, divert meet-club and
 * classroom requests, record tracking events, and then launch the activity with the action
 * parcelled under "conf-action". onCreate and onNewIntent hand that action to a presenter, which
 * answers through the show methods for the pre-create, pre-join, calling, incoming, running and
 * end pages. Those pages ask for microphone and possibly camera permission and report the outcome
 * back to the presenter. Lazily read feature flags steer orientation, fold handling and the
 * video-effect pages, while lifecycle callbacks keep session helpers, the floating-window host id
 * and foreground tracking in step.
 */
package com.alibaba.android.teleconf.mozi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.classroom.base.ClassroomInterface;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.audio.AbstractAudioDeviceDetector;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.bean.ConfActivityProvider;
import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.virtualbg.IVBReviewListener;
import com.alibaba.android.mozisdk.conf.virtualbg.VirtualBackgroundService;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.android.teleconf.base.type.OrientationHandler;
import com.alibaba.android.teleconf.listeners.OnFragmentCallback;
import com.alibaba.android.teleconf.moban.interfaces.ViewPluginContext;
import com.alibaba.android.teleconf.mozi.biz.beautify.BeautifyViewContext;
import com.alibaba.android.teleconf.mozi.biz.videoeffect.TeleVideoEffectFragment;
import com.alibaba.android.teleconf.mozi.biz.videoeffect.VideoEffectType;
import com.alibaba.android.teleconf.mozi.fragment.AvoidDialogFragmentLeakLifecycleCallback;
import com.alibaba.android.teleconf.mozi.fragment.TeleAudioConfRunningFragment;
import com.alibaba.android.teleconf.mozi.fragment.TeleProjectionConfIncomingFragment;
import com.alibaba.android.teleconf.mozi.fragment.TeleProjectionConfRunningFragment;
import com.alibaba.android.teleconf.mozi.fragment.TeleVideoConfCreateFragmentV2;
import com.alibaba.android.teleconf.mozi.fragment.TeleVideoFloatFragment;
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager;
import com.alibaba.android.teleconf.mozi.presenter.ConfPageContainerContract;
import com.alibaba.android.teleconf.mozi.template.UiTemplate;
import com.alibaba.android.teleconf.mozi.utils.ConfMediaPermissionUtils;
import com.alibaba.android.teleconf.mozi.utils.PermissionChecker;
import com.alibaba.android.teleconf.mozi.v3.audio.TeleAudioIncomingFragmentV3;
import com.alibaba.android.teleconf.mozi.v3.audio.TeleAudioTalkCallingFragmentV3;
import com.alibaba.android.teleconf.mozi.v3.audio.TeleAudioTalkRunningFragmentV3;
import com.alibaba.android.teleconf.mozi.v3.conf.pre.TeleVideoConfPreJoinFragmentV4;
import com.alibaba.android.teleconf.mozi.v3.conf.running.ConfPageCallback;
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackPressConsumer;
import com.alibaba.android.teleconf.mozi.v3.conf.running.MoziVideoConfRunningFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.running.TeleVideoConfRunningV3Fragment;
import com.alibaba.android.teleconf.mozi.v3.video.TeleVideoConfIncomingFragmentV3;
import com.alibaba.android.teleconf.mozi.v3.video.TeleVideoTalkEndPageFragment;
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.IVirtualBackgroundHost;
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.IVirtualBackgroundSelect;
import com.alibaba.android.teleconf.operation.ActivityPermissionChecker;
import com.alibaba.android.track.activity.ITrackActivity;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.runtimebase.doc.WebViewFragmentContainerInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wireless.security.aopsdk.replace.android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import unnamed.ClassroomCreateParams;
import unnamed.ClassroomJoinParams;
import unnamed.AppContextHolder;
import unnamed.ActivityUtils;
import unnamed.SpmTracker;
import unnamed.PreferenceHelper;
import unnamed.ReflectionUtils;
import unnamed.StringUtils;
import unnamed.Logger;
import unnamed.AudioDeviceManager;
import unnamed.AudioVolumeHelper;
import unnamed.BluetoothDeviceDetector;
import unnamed.McsSupportChecker;
import unnamed.ConfLifecycleRegistry;
import unnamed.CallbackUtils2;
import unnamed.CollectionUtils4;
import unnamed.ErrorInfo2;
import unnamed.JsonUtils3;
import unnamed.HwDeviceChecker;
import unnamed.ConfAssert;
import unnamed.ThreadUtils;
import unnamed.ContextUtils;
import unnamed.StringResources;
import unnamed.ConfStateChecker;
import unnamed.ConfEndReason;
import unnamed.ConfMemberCallbacks;
import unnamed.ActivityOrientationListener;
import unnamed.ConfTaskGroup;
import unnamed.ConfDialogs;
import unnamed.MicUnmuteConfirmListener;
import unnamed.MicUnmuteRejectListener;
import unnamed.ConfEndChecker;
import unnamed.ConfStateOneShotListener;
import unnamed.ConfProximityBehavior;
import unnamed.ConfForegroundTracker;
import unnamed.ConfPagePresenter;
import unnamed.VolumeKeyHandler;
import unnamed.ConfEventCenter;
import unnamed.ConfEvent;
import unnamed.ConfEventBuilder;
import unnamed.ConfUtils;
import unnamed.SecurityGroupHelper;
import unnamed.ConfSessionHolder;
import unnamed.FloatManager;
import unnamed.ConfGrayUtils;
import unnamed.KnownClickListener;
import unnamed.NotifyManager;
import unnamed.DeviceUtils;
import unnamed.ConferenceFeatureFlags;
import unnamed.BluetoothPermissionCancelListener;
import unnamed.BluetoothPermissionSettingsListener;
import unnamed.DialogBuilders;
import unnamed.LoadingDialogTheme;
import unnamed.SharedPrefsHelper;
import unnamed.ThemedLayoutInflater;
import unnamed.ThemeColors;
import unnamed.ConfHelper;
import unnamed.FloatPermissionUtils;
import unnamed.ResourceIds3;
import unnamed.MeetClubChecker;
import unnamed.ConfigCenter;
import unnamed.PluginLoader;
import unnamed.ResourceIds8;
import unnamed.LazyUtils;
import unnamed.ObjectChecks;

/**
 * Registered under the container key "tele_videoConf_page", the same key used below to fetch
 * rawConfig. The many interfaces let the presenter, the fragments, the video-effect pages and the
 * tracking framework all call back into this one activity.
 */
@RegisterContainer("tele_videoConf_page")
public class TeleVideoConfActivity extends DingtalkBaseActivity
        implements IVBReviewListener, OrientationHandler, OnFragmentCallback, BeautifyViewContext,
        TeleVideoConfCreateFragmentV2.FragmentCallback,
        FoldStatusManager.OnFoldDetectStatusChangedListener,
        ConfPageContainerContract.View, ConfPageCallback, IVirtualBackgroundHost, IVirtualBackgroundSelect, ITrackActivity, RawConfigHolder {

    /**
     * Action parsed from the latest intent. Every handleIntent call overwrites it. It is read
     * later to supply the pre-create data, the security-group setup, the callee-list fallback and
     * the fromCid used when returning to member selection.
     */
    private TeleConfIntentAction confIntentAction;
    /**
     * Created once in handleIntent and reused for later intents. The permission callbacks and the
     * system-mic reject action dereference it, so they assume handleIntent has already run.
     */
    private ConfPageContainerContract.Presenter presenter;

    /**
     * Looked up lazily by ensureStatusBarPlaceholder. It is set to GONE while in
     * picture-in-picture and back to VISIBLE after leaving it.
     */
    private FrameLayout statusBarPlaceholder;
    /**
     * Fragment shown while in picture-in-picture. It is dropped on a new intent, and on leaving
     * picture-in-picture only when the release flag is on.
     */
    private TeleVideoFloatFragment floatFragment;
    /**
     * Cached running page that applyRunningPage reuses, so repeated showRunning calls reattach the
     * same instance. onNewIntent and reloadRunningPage are where it is discarded or replaced, and
     * leaving picture-in-picture creates one if none is cached.
     */
    private DingtalkBaseFragment runningFragment;
    /**
     * Plugin-loaded virtual background page. onActivityResult forwards results with request code
     * 1000 to it.
     */
    private Fragment virtualBackgroundFragment;

    /**
     * Holds the pre-create or pre-join fragment while one is shown and is cleared when the running
     * page takes over. getConfSession asks it for the session before falling back to the engine.
     */
    private ViewPluginContext.IActivityAction activityAction;

    /**
     * Given this activity in onCreate and null in onDestroy. It stays null when BeanContext has no
     * such bean.
     */
    private ConfActivityProvider confActivityProvider;

    /**
     * Themed wrapper built once by getSystemService and returned for every later inflater request
     * while the dark theme is on.
     */
    private LayoutInflater layoutInflater;

    /**
     * When true, the camera permission follows the preset or the session's camera state instead of
     * being requested for every video session.
     */
    private boolean videoEnabled;
    /**
     * Chooses the ConfMediaPermissionUtils page flow over the in-place ActivityPermissionChecker
     * flow. It defaults to true and is reread from the feature flags in onCreate.
     */
    private boolean permissionPageEnabled = true;
    /**
     * Lets onStop clear the floating-window host id. popToSelectMember sets it false and every
     * onStop sets it back to true, so the suppression covers exactly one stop.
     */
    private boolean releaseHostOnStop = true;
    /**
     * Stored default-camera preference, true when unset. Only the pre-create permission request
     * uses it.
     */
    private boolean defaultCamera;
    /**
     * When on, each running fragment is bound to its session, so that onNewIntent can keep the
     * fragment while that session is still current.
     */
    private boolean optimizeRunningFragmentCreate;
    private boolean optimizeCancelRestore;

    /**
     * Makes sure the delayed Bluetooth permission check is scheduled at most once per activity
     * instance, however many times the page resumes.
     */
    private boolean bluetoothPermissionRequested;

    /**
     * Only one pre-create state listener is kept. Creating a new one detaches the previous one,
     * and onDestroy detaches the last.
     */
    private ConfStateOneShotListener preCreateStateListener;

    /**
     * Kept so that onDestroy can remove the security-review listener that applyRunningPage
     * registered.
     */
    private VirtualBackgroundService virtualBackgroundService;

    /**
     * Posted 400 ms after onStart and removed in onStop. The session's "conf_activity_showed"
     * marker is therefore written only when the page stays started for that long.
     */
    private final Runnable markShowedTask = new Runnable() {
        @Override
        public void run() {
            Logger.log("mozi_conf", "TeleVideoConfActivity", "markPageShowed");

            IConfSession confSession = ConfEngine.Companion.getInstance().getCurrentSession();
            if (confSession != null) {
                confSession.getLocalExtension().put("conf_activity_showed", "true");
            }
        }
    };
    /**
     * Set when member selection must wait for the session to reach Running. The one-shot listener
     * consumes it the first time it fires.
     */
    private boolean pendingPopToSelect = false;
    /**
     * True between onResume and onPause. A deferred pop to member selection is dropped when the
     * activity is not resumed.
     */
    private boolean resumed = false;

    /**
     * Listeners that receive every onActivityResult. Adding ignores null and duplicates, so a
     * listener is called at most once per result.
     */
    private List<ActivityResultListener> activityResultListeners = new ArrayList<ActivityResultListener>();
    /**
     * Read from remote config in onCreate and returned as-is by isForbiddenEntrance.
     */
    private boolean forbiddenEntranceShake;

    /**
     * Each Lazy below evaluates its config or check on first access and caches the answer for the
     * activity's lifetime, so later config changes are seen only by a new instance. This one also
     * reads the session at that first access through getConfSession, which may still be the
     * pre-page fragment's session.
     */
    private final Lazy<Boolean> permissionCheckNeeded =
            LazyUtils.create(new Function0<Boolean>() {
                public Boolean invoke() {
                    return ConfGrayUtils.isOrientationLocked(TeleVideoConfActivity.this, TeleVideoConfActivity.this.getConfSession());
                }
            });
    private final Lazy<Boolean> virtualBgEnabled =
            LazyUtils.create(new Function0<Boolean>() {
                public Boolean invoke() {
                    return ConferenceFeatureFlags.isVideoEffectPageEnabled();
                }
            });
    private final Lazy<Boolean> recreateOnConfigChange =
            LazyUtils.create(new Function0<Boolean>() {
                public Boolean invoke() {
                    return ConferenceFeatureFlags.isRecreateOnModeChangeEnabled();
                }
            });
    private final Lazy<Boolean> orientationUnlocked =
            LazyUtils.create(new Function0<Boolean>() {
                public Boolean invoke() {
                    return ConferenceFeatureFlags.isRotationEnabled();
                }
            });
    private final Lazy<Boolean> orientationFixedOnRotate =
            LazyUtils.create(new Function0<Boolean>() {
                public Boolean invoke() {
                    return ConferenceFeatureFlags.isOrientationFollowEnabled();
                }
            });
    private final Lazy<Boolean> foldStatusEnabled =
            LazyUtils.create(new Function0<Boolean>() {
                public Boolean invoke() {
                    return ConferenceFeatureFlags.isFoldDetectEnabled();
                }
            });
    /**
     * Magic-window flags string from remote config, empty by default. It is handed to
     * McsSupportChecker when the configuration changes while orientation follows rotation.
     */
    private final Lazy<String> magicWindowFlags =
            LazyUtils.create(new Function0<String>() {
                public String invoke() {
                    SessionConfig.GrayKey key =
                            SessionConfig.GrayKey.DEVICE_MAGIC_WINDOW_FLAGS;
                    return GaeaConfigInterface.getString(
                            GaeaConfigInterface.getInstance(),
                            "conf",
                            "device_magic_window_flags",
                            ""
                    );
                }
            });
    /**
     * Only turns on an extra assertion log line when picture-in-picture mode changes.
     */
    private final Lazy<Boolean> calEnterPipEnabled =
            LazyUtils.create(new Function0<Boolean>() {
                public Boolean invoke() {
                    return GaeaConfigInterface.getBoolean(
                            GaeaConfigInterface.getInstance(),
                            "conf",
                            "key_cal_enter_pip_num_android",
                            false
                    );
                }
            });

    /**
     * Value reported by getOrientation. It stays 0 unless orientationFixedOnRotate is on; in that
     * case onCreate and onConfigurationChanged keep it current.
     */
    private int orientation = 0;
    /**
     * Platform check captured when the activity is constructed. onConfigurationChanged recreates
     * the activity when a fresh check no longer matches it.
     */
    private final boolean initialModeFlag = DeviceUtils.isVivoPlatform();

    /**
     * Built on first use, which happens only when orientationUnlocked is true. onCreate marks
     * rotation as enabled, onStart enables it and onStop disables it.
     */
    private final Lazy<ActivityOrientationListener> proximitySensor =
            LazyUtils.create(new Function0<ActivityOrientationListener>() {
                public ActivityOrientationListener invoke() {
                    return new ActivityOrientationListener(TeleVideoConfActivity.this);
                }
            });

    /**
     * Fetched at construction when ConfigCenter exists, otherwise null. setRawConfig may replace
     * it. It feeds the slot getter and the virtual-background plugin loader.
     */
    RawConfig rawConfig = ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getRawConfig("tele_videoConf_page");

    /**
     * The constructor shown sets it to false.
     */
    public final boolean containerFlag;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * Slot value that is null without a raw config; otherwise it is the config's boolean, with a
     * default supplied by PluginLoader.
     */
    @Slot(value = "autoShowConfManageDialog", defaultValue = SlotDefaultValue.EMPTY, description = "")
    private Boolean getAutoShowConfManageDialog() {
        if (null == rawConfig) {
            return null;
        }
        return rawConfig.getBoolean("autoShowConfManageDialog", PluginLoader.getAutoShowDefault(this));
    }

    public TeleVideoConfActivity() {
        containerFlag = false;
    }

    /**
     * Registered recursively in onCreate so nested fragments are covered too, and unregistered in
     * onDestroy.
     */
    private FragmentManager.FragmentLifecycleCallbacks lifecycleCallback = new AvoidDialogFragmentLeakLifecycleCallback();

    /**
     * Both start helpers wrap a single intent in a fresh action, leaving the other field null, and
     * then go through all of start's checks.
     */
    public static void startCreate(Context context, CreateConfIntent createConfIntent) {
        TeleConfIntentAction confIntentAction = new TeleConfIntentAction();
        confIntentAction.createConfIntent = createConfIntent;
        start(context, confIntentAction);
    }

    public static void startJoin(Context context, JoinConfIntent joinConfIntent) {
        TeleConfIntentAction confIntentAction = new TeleConfIntentAction();
        confIntentAction.joinConfIntent = joinConfIntent;
        start(context, confIntentAction);
    }

    /**
     * Returns true when the request was handed to the classroom module and the conference page
     * must not open. The checks run in this order: module enabled, busy session when the recover
     * fix is on, null action, create intent, join intent. When a create intent is present, the
     * join intent is never checked, even if the create request is not forwarded.
     */
    private static boolean handleClassroomScene(Context context, TeleConfIntentAction confIntentAction) {
        if (!ClassroomInterface.getInstance().isEnabled()) {
            return false;
        }
        boolean fixRecover = GaeaConfigInterface.getBoolean(
                GaeaConfigInterface.getInstance(),
                "conf",
                "fix_classroom_recover_to_conf_page_android",
                false
        );
        // With the fix on, a busy current session shows the busy toast and reopens the classroom,
        // whatever the action holds.
        if (fixRecover) {
            if (ConfStateChecker.isBusy(ConfEngine.Companion.getInstance().getCurrentSession())) {
                ActivityUtils.showToast(UiTemplate.from(ConfEngine.Companion.getInstance().getCurrentSession())
                        .getString(UiTemplate.UiTemplateKey.STRING_CONF_BUSY_TIPS));
                ClassroomInterface.getInstance().openClassroom(context);
                return true;
            }
        }
        // A null action is diverted only when a session is busy; otherwise the conference page
        // handles it.
        if (confIntentAction == null) {
            if (ConfStateChecker.isBusy(ConfEngine.Companion.getInstance().getCurrentSession())) {
                ClassroomInterface.getInstance().openClassroom(context);
                return true;
            }
            return false;
        }
        if (confIntentAction.createConfIntent != null) {
            String extInfo = confIntentAction.createConfIntent.extInfo;
            // For the "education" template the ext info is rewritten with four classroom keys.
            // Example: {"ui_template":"education"} becomes that map plus bizScene=classroom,
            // screen_share_forbidden=1, whiteBoardEnable=1 and whiteBoardStatus=1, and is then
            // serialized back to JSON.
            if (ObjectChecks.areEqual("education", JsonUtils3.parseJsonToMap(extInfo).get("ui_template"))) {
                Map<String, String> extension = JsonUtils3.parseJsonToMap(extInfo);
                ObjectChecks.checkNotNull(extension, "extension");
                extension.put("bizScene", "classroom");
                extension.put("screen_share_forbidden", "1");
                extension.put("whiteBoardEnable", "1");
                extension.put("whiteBoardStatus", "1");
                extInfo = JsonUtils3.toJsonString(extension);
            }
            // Only ext info accepted by isValidExtInfo is forwarded, and the rewritten string is
            // the one checked. A rejected create request returns false, so the conference page
            // opens.
            if (ConfStateChecker.isValidExtInfo(extInfo)) {
                ClassroomCreateParams params = new ClassroomCreateParams();
                params.fromCid = confIntentAction.createConfIntent.fromCid;
                params.calleeList = confIntentAction.createConfIntent.calleeList;
                params.extInfo = extInfo;
                params.confTitle = confIntentAction.createConfIntent.confTitle;
                params.confPreset = confIntentAction.createConfIntent.confPreset;
                params.room = confIntentAction.createConfIntent.room;
                params.mediaId = confIntentAction.createConfIntent.mediaId;
                params.mediaFileType = confIntentAction.createConfIntent.mediaFileType;
                ClassroomInterface.getInstance().createClassroom(context, params);
                return true;
            }
            return false;
        }
        if (confIntentAction.joinConfIntent != null) {
            // Join requests are copied field by field into classroom join params when their ext
            // info is valid. Otherwise the method falls through to false.
            if (ConfStateChecker.isValidExtInfo(confIntentAction.joinConfIntent.extInfo)) {
                ClassroomJoinParams params = new ClassroomJoinParams();
                params.confId = confIntentAction.joinConfIntent.confId;
                params.callerId = confIntentAction.joinConfIntent.callerId;
                params.activeConfMembers = confIntentAction.joinConfIntent.activeConfMembers;
                params.extInfo = confIntentAction.joinConfIntent.extInfo;
                params.confTitle = confIntentAction.joinConfIntent.confTitle;
                params.closeMic = confIntentAction.joinConfIntent.closeMic;
                params.closeCamera = confIntentAction.joinConfIntent.closeCamera;
                params.needPreJoin = confIntentAction.joinConfIntent.needPreJoin;
                ClassroomInterface.getInstance().joinClassroom(context, params);
                return true;
            }
        }
        return false;
    }

    /**
     * Launch gate. An unsupported device gets a notice, meet-club intents open no native UI, and
     * classroom requests go to their module. Only after all three checks pass is the activity
     * started.
     */
    public static void start(Context context, TeleConfIntentAction confIntentAction) {
        if (!ConfEngine.Companion.getInstance().isDeviceSupported()) {
            NotifyManager.getInstance().commonStringNotify(
                    StringResources.get(ResourceIds3.StringIds.dt_function_not_support_x86)
            );
            return;
        }
        if (confIntentAction != null
                && (MeetClubChecker.isMeetClub(confIntentAction.createConfIntent)
                || MeetClubChecker.isMeetClub(confIntentAction.joinConfIntent))) {
            DDLog.d("TeleVideoConfActivity", "meeting club webconf: no native ui");
            return;
        }
        if (handleClassroomScene(context, confIntentAction)) {
            DDLog.d("TeleVideoConfActivity", "handleClassRoomScene: true, use new module");
            return;
        }
        // Only create requests are tracked here: first a key built from the conf type and biz
        // type, then a "MainFlow" event with cause "create", plus entryName when a start source is
        // given.
        if (confIntentAction != null && confIntentAction.createConfIntent != null) {

            ConfEventCenter.tracker.get().track(
                    ConfUtils.getTrackKey(
                            ConfType.parse(confIntentAction.createConfIntent.confType),
                            confIntentAction.createConfIntent.bizType
                    ),
                    (IConfSession) null
            );
            ConfEventBuilder eventBuilder = ConfEventBuilder
                    .of("MainFlow")
                    .put("cause", "create");
            if (!StringUtils.isEmpty(confIntentAction.createConfIntent.startSource)) {
                eventBuilder.put("entryName", confIntentAction.createConfIntent.startSource);
            }
            ConfEventCenter.tracker.get().track(eventBuilder);
        }
        Intent intent = new Intent(context, TeleVideoConfActivity.class);
        intent.putExtra("conf-action", confIntentAction);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP
        // removes any activities stacked above an existing instance of this page.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Launch failures are logged and swallowed, so callers get no error signal.
        try {
            context.startActivity(intent);
        } catch (Throwable th) {
            DDLog.logThrowable("TeleVideoConfActivity", th);
            DDLog.error("TeleVideoConfActivity", "failed to start activity " + th.getMessage());
        }
    }

    /**
     * Theme colors are set up before onCreate, where applyTheme and the dark-theme checks read
     * them.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        ThemeColors.init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate, which is the point at which Android expects
        // an activity's theme to be set.
        ContextUtils.applyTheme(this, ThemeColors.isDarkTheme());
        super.onCreate(savedInstanceState);
        confActivityProvider = BeanContext.getBean(ConfActivityProvider.class);
        // These remote flags are read once here, so a change takes effect only on the next
        // instance.
        optimizeRunningFragmentCreate = GaeaConfigInterface.getBoolean(
                GaeaConfigInterface.getInstance(),
                "conf",
                "optimize_running_fragment_create_android",
                false
        );
        forbiddenEntranceShake = GaeaConfigInterface.getBoolean(
                GaeaConfigInterface.getInstance(),
                "conf",
                "forbidden_entrance_shake_page",
                false
        );
        if (confActivityProvider != null) {
            confActivityProvider.setConfActivity(this);
        }
        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity onCreate " + hashCode());

        // These standard window flags let the page show over the lock screen, dismiss the
        // keyguard, turn the screen on and keep it on while the page is visible.
        getWindow().addFlags(
                LayoutParams.FLAG_DISMISS_KEYGUARD
                        | LayoutParams.FLAG_KEEP_SCREEN_ON
                        | LayoutParams.FLAG_TURN_SCREEN_ON
                        | LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(ResourceIds3.LayoutResources.activity_tele_video_conf_mozi);
        // These fields are set before handleIntent because the show methods that the presenter
        // leads to read them.
        permissionPageEnabled = ConferenceFeatureFlags.isPermissionPageEnabled();
        videoEnabled = ConferenceFeatureFlags.isCameraPresetFollowEnabled();

        defaultCamera = PreferenceHelper.getBoolean("default_camera", true);
        handleIntent(getIntent());
        // Passing true also covers fragments nested inside other fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(lifecycleCallback, true);
        // setNavigationBarColor exists only from API 21 onward, hence the version check.
        if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_pickup_call_navigation_new_ui_android", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(
                        getResources().getColor(ResourceIds3.ColorIds.conf_incoming_call_bg_color)
                );
            }
        }
        // With rotation enabled, the listener is told rotation is allowed and lockOrientation is
        // called with true. Otherwise, when orientation should follow rotation, it is called with
        // false. With both flags off, neither call is made.
        if (orientationUnlocked.getValue().booleanValue()) {
            proximitySensor.getValue().rotationEnabled = true;
            ContextUtils.lockOrientation(this, true);
        } else if (orientationFixedOnRotate.getValue().booleanValue()) {
            ContextUtils.lockOrientation(this, false);
        }
        // Seeds orientation from the current configuration and reapplies the current rotation, so
        // getOrientation is correct before the first configuration change.
        if (orientationFixedOnRotate.getValue().booleanValue()) {
            orientation = getResources().getConfiguration().orientation;
            ContextUtils.setRotation(this, ContextUtils.getRotation(this));
        }
        // A themed loading dialog is used only with the dark theme; null selects the default one.
        setLoadingDialogTheme(ThemeColors.isDarkTheme() ? new LoadingDialogTheme(this) : null);
    }

    /**
     * The flag is reread on every save. When it is on, removeFragmentTag edits the bundle that
     * super has just filled, so it must run after super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        optimizeCancelRestore = GaeaConfigInterface.getBoolean(
                GaeaConfigInterface.getInstance(),
                "conf",
                "optimize_optimize_cancel_restore_android",
                false
        );
        if (optimizeCancelRestore) {
            ConfUtils.removeFragmentTag(outState);
        }
    }

    /**
     * With the dark theme, requests for the layout inflater get one cached ThemedLayoutInflater
     * that wraps the system inflater. Other services, and every request under the light theme,
     * pass through unchanged.
     */
    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        if (ThemeColors.isDarkTheme()
                && Context.LAYOUT_INFLATER_SERVICE.equals(name)
                && service instanceof LayoutInflater) {
            if (layoutInflater == null) {
                layoutInflater = new ThemedLayoutInflater((LayoutInflater) service, this);
            }
            return layoutInflater;
        }
        return service;
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    /**
     * Any fold change only triggers a recomputation of the half-fold state.
     */
    @Override
    public void onFoldDetectStatusChanged(boolean isSeparating) {
        updateFoldStatus();
    }

    /**
     * Half folding is set from whether the half-fold detection, combined with the current
     * rotation, makes the fold layout applicable. Nothing happens when the current session has no
     * fold manager.
     */
    private void updateFoldStatus() {
        FoldStatusManager foldStatusManager = FoldStatusManager.get(ConfEngine.Companion.getInstance().getCurrentSession());
        if (foldStatusManager != null) {
            FoldStatusManager.Companion companion = FoldStatusManager.Companion;
            foldStatusManager.setHalfFolding(FoldStatusManager.isFoldLayoutApplicable(
                    FoldStatusManager.isHalfFoldDetected(),
                    ContextUtils.getRotation(this)
            ));
        }
    }

    /**
     * When recreation is enabled and the platform check now differs from the value captured at
     * construction, the activity is recreated. super is still called before returning, because
     * Android requires this override to call through.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (recreateOnConfigChange.getValue().booleanValue()) {
            boolean isVivoPlatform = DeviceUtils.isVivoPlatform();
            if (isVivoPlatform != this.initialModeFlag) {
                recreate();
                super.onConfigurationChanged(newConfig);
                return;
            }
        }

        // The orientation is updated before super dispatches the change. When the magic-window
        // flags are supported, it is forced to Configuration.ORIENTATION_LANDSCAPE.
        if (orientationFixedOnRotate.getValue().booleanValue()) {
            this.orientation = newConfig.orientation;
            if (McsSupportChecker.isSupported(this, magicWindowFlags.getValue())) {
                this.orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }

        super.onConfigurationChanged(newConfig);

        // Rotation is reapplied after super so that it reflects the configuration just dispatched.
        // The fold state is then refreshed when fold detection is on.
        if (orientationFixedOnRotate.getValue().booleanValue()) {
            ContextUtils.setRotation(this, ContextUtils.getRotation(this));
        }
        if (foldStatusEnabled.getValue().booleanValue()) {
            updateFoldStatus();
        }
    }

    /**
     * Once attached, if the check flag (default true) is on and the system microphone is muted, a
     * non-cancelable dialog asks the user to unmute it. Rejecting runs
     * presenter.rejectUnMuteSystemMic; confirming is handled by MicUnmuteConfirmListener.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        boolean checkMicMuted = GaeaConfigInterface.getBoolean(
                GaeaConfigInterface.getInstance(),
                "conf",
                "check_system_mic_muted_v2",
                true
        );
        if (checkMicMuted) {
            final Runnable rejectAction = new Runnable() {
                @Override
                public void run() {
                    presenter.rejectUnMuteSystemMic();
                }
            };
            if (AudioVolumeHelper.isSystemMicMuted(this)) {
                if (ActivityUtils.canShowDialog(this)) {
                    DDLog.d("CheckSystemMicrophoneMuteDialog", "show CheckSystemMicrophoneMuteDialog");
                    new DDAppCompatAlertDialog.Builder(this)
                            .setMessage(ResourceIds3.StringIds.dt_conf_system_mic_muted_tips)
                            .setPositiveButton(
                                    ResourceIds3.StringIds.dt_conf_system_mic_unmute_confirm,
                                    new MicUnmuteConfirmListener(this)
                            )
                            .setNegativeButton(
                                    ResourceIds3.StringIds.dt_conf_system_mic_unmute_reject,
                                    new MicUnmuteRejectListener(rejectAction)
                            )
                            .setCancelable(false)
                            .show();
                }
            }
        }
    }

    /**
     * With the dark theme or the recreation flag on, attachment is judged by the owner root view
     * when there is one. Otherwise the base class answers.
     */
    @Override
    public boolean isAttachedToWindow() {
        if (ThemeColors.isDarkTheme() || recreateOnConfigChange.getValue().booleanValue()) {
            ViewGroup owner = getOwnerRootView();
            if (owner != null) {
                return ViewCompat.isAttachedToWindow(owner);
            }
        }
        return super.isAttachedToWindow();
    }

    /**
     * Requests are dropped only when rotation is disabled and the orientation-locked check is
     * true. Example: rotation flag false and lock check true, so a landscape request is ignored.
     * With the rotation flag true, every request reaches super.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (!orientationUnlocked.getValue().booleanValue()) {
            if (permissionCheckNeeded.getValue().booleanValue()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reports a fixed orientation whenever the rotation feature is off; otherwise it defers to the
     * base class.
     */
    @Override
    public boolean isFixedOrientation() {
        if (!orientationUnlocked.getValue().booleanValue()) {
            return true;
        }
        return super.isFixedOrientation();
    }

    /**
     * Cached fragments are cleared so that the new action builds fresh pages. The running fragment
     * survives only when the optimize flag is on and its bound session is still the current one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity onNewIntent " + hashCode());
        floatFragment = null;
        if (optimizeRunningFragmentCreate) {
            if (!ConfUtils.isSessionBoundToFragment(runningFragment, ConfEngine.Companion.getInstance().getCurrentSession())) {
                runningFragment = null;
            }
        } else {
            runningFragment = null;
        }
        virtualBackgroundFragment = null;
        handleIntent(intent);
    }

    /**
     * start already filters out meet-club and classroom actions, so reaching them here trips an
     * assertion. The activity then finishes without creating or calling the presenter.
     */
    private void handleIntent(Intent intent) {
        confIntentAction = (TeleConfIntentAction) intent.getParcelableExtra("conf-action");
        if (confIntentAction != null
                && (MeetClubChecker.isMeetClub(confIntentAction.createConfIntent)
                || MeetClubChecker.isMeetClub(confIntentAction.joinConfIntent))) {
            DDLog.d("TeleVideoConfActivity", "meeting club webconf: no native ui");
            ConfAssert.check(false, "should not handle meetclub here");
            finish();
            return;
        }
        if (handleClassroomScene(this, confIntentAction)) {
            DDLog.d("TeleVideoConfActivity", "handleClassRoomScene: true, use new module");
            ConfAssert.check(false, "should not handle classroom here");
            finish();
            return;
        }
        // The presenter persists across intents; only the action it receives changes.
        if (presenter == null) {
            presenter = new ConfPagePresenter(this);
        }
        presenter.handleAction(confIntentAction);
    }

    /**
     * Shows the create-setup fragment and requests permissions; nothing happens when the request
     * or the stored action is null. Camera is requested only for an unmatched biz, and then only
     * if the default-camera preference allows it. Example: an unmatched biz with the preference
     * true asks for camera, while a matched biz asks for audio only.
     */
    @Override
    public void showPreCreate(CreateConfRequest request) {
        if (request != null) {
            if (this.confIntentAction != null) {
                activityAction = TeleVideoConfCreateFragmentV2.newInstance(request, this.confIntentAction.createConfIntent);
                showFragment((Fragment) activityAction, false);
                boolean selfCam = false;
                if (!ConfUtils.isBizMatched(request.getType(), request.getBizType())) {
                    selfCam = defaultCamera;
                }
                requestMediaPermission(selfCam);
            }
        }
    }

    /**
     * Camera permission is needed only when the biz is neither matched nor excluded. In that case
     * it follows the preset's camera state when videoEnabled is on, and is true otherwise. Matched
     * or excluded biz types ask for audio only, and a null request shows nothing.
     */
    @Override
    public void showPreJoin(JoinConfIntent intent, JoinConfRequest request) {
        if (request != null) {
            boolean selfCam;
            activityAction = TeleVideoConfPreJoinFragmentV4.newInstance(intent, request);
            showFragment((Fragment) activityAction, false);
            if (!ConfUtils.isBizMatched(request.getConfType(), request.getBizType())) {
                if (!ConfUtils.isBizExcluded(request.getConfType(), request.getBizType())) {
                    if (this.videoEnabled) {
                        selfCam = request.getPreset().isCameraOpen();
                    } else {
                        selfCam = true;
                    }
                    requestMediaPermission(selfCam);
                    return;
                }
            }
            selfCam = false;
            requestMediaPermission(selfCam);
            return;
        }
    }

    /**
     * Audio talks get a calling fragment; other sessions go straight to the running page.
     * Permissions are then checked for the current session.
     */
    @Override
    public void showCalling() {
        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity showCalling " + hashCode());
        IConfSession conf = ConfEngine.Companion.getInstance().getCurrentSession();
        if (ConfUtils.isAudioTalk(conf)) {
            showFragment(new TeleAudioTalkCallingFragmentV3(), false);
        } else {
            applyRunningPage();
        }
        requestPermissionsFor(conf);
    }

    /**
     * Fragment choice order is projection first, then audio talk, otherwise the video incoming
     * page. The session holder's state is updated to 10 before the fragment is shown.
     */
    @Override
    public void showIncoming() {
        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity showIncoming " + hashCode());
        IConfSession session = ConfEngine.Companion.getInstance().getCurrentSession();
        ConfSessionHolder.forSession(session).updateState(10);

        if (ConfUtils.isProjection(session)) {
            showFragment(new TeleProjectionConfIncomingFragment(), false);
        } else {
            if (ConfUtils.isAudioTalk(session)) {
                showFragment(new TeleAudioIncomingFragmentV3(), false);
            } else {
                showFragment(new TeleVideoConfIncomingFragmentV3(), false);
            }
        }
        requestPermissionsFor(session);
    }

    /**
     * Audio permission is always required; camera is added only when needVideo is true.
     */
    private boolean hasPermissions(boolean needVideo) {
        if (needVideo) {
            return FloatPermissionUtils.hasAudioPermission(this)
                    && FloatPermissionUtils.hasCameraPermission(this);
        } else {
            return FloatPermissionUtils.hasAudioPermission(this);
        }
    }

    /**
     * No session means no permission request and no presenter callback at all. Video sessions and
     * video talks need the camera, and with videoEnabled that need drops to the session's camera
     * state. Example: a video talk with the camera off and videoEnabled true asks for audio only.
     */
    private void requestPermissionsFor(IConfSession conf) {
        if (null == conf) {
            return;
        }
        boolean needVideo = ConfUtils.isVideoSession(conf) || ConfUtils.isVideoTalk(conf);
        if (this.videoEnabled && needVideo) {
            needVideo = conf.isCameraOpen();
        }
        if (this.permissionPageEnabled) {
            // Session-aware permission page whose result is passed straight to the presenter.
            ConfMediaPermissionUtils.checkSessionPermission(this, conf, needVideo, new ConfMediaPermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    presenter.grantPermission();
                }

                @Override
                public void onPermissionDenied() {
                    presenter.lackPermission();
                }
            });
        } else {
            requestMediaPermission(needVideo);
        }
    }

    /**
     * Runs the page flow or the in-place flow, chosen by permissionPageEnabled. In the in-place
     * flow, permissions that are already granted report a grant at once. Otherwise audio, plus
     * camera when needVideo is true, is requested, and the result re-checks the actual grant state
     * instead of reading the denied list.
     */
    private void requestMediaPermission(final boolean needVideo) {
        if (this.permissionPageEnabled) {
            ConfMediaPermissionUtils.checkPermission(this, needVideo, new ConfMediaPermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    presenter.grantPermission();
                }

                @Override
                public void onPermissionDenied() {
                    presenter.lackPermission();
                }
            });
            return;
        }
        if (hasPermissions(needVideo)) {
            presenter.grantPermission();
            return;
        }
        ActivityPermissionChecker permissionChecker = new ActivityPermissionChecker(this);
        // Audio is added with the flag true and camera with false, each with its own warning text.
        permissionChecker.addPermission(
                "android.permission.RECORD_AUDIO",
                true,
                AppContextHolder.getInstance().getContext()
                        .getString(ResourceIds3.StringIds.and_conf_voip_record_permission_warn_tip_2)
        );
        if (needVideo) {
            permissionChecker.addPermission(
                    "android.permission.CAMERA",
                    false,
                    AppContextHolder.getInstance().getContext()
                            .getString(ResourceIds3.StringIds.and_conf_camera_permission_warn_tip)
            );
        }
        permissionChecker.check(new ActivityPermissionChecker.PermissionCheckCallback() {
            @Override
            public void onPermissionResult(List<String> denied) {
                if (!hasPermissions(needVideo)) {
                    presenter.lackPermission();
                } else {
                    presenter.grantPermission();
                }
            }
        });
    }

    /**
     * Builds or reuses the running page, then checks permissions for the current session.
     */
    @Override
    public void showRunning() {
        applyRunningPage();
        IConfSession session = ConfEngine.Companion.getInstance().getCurrentSession();
        requestPermissionsFor(session);
    }

    /**
     * Prepares the running page. It resets the session state, registers for virtual-background
     * review results when the session enables review, clears the window background, picks or
     * reuses the running fragment, and shows it.
     */
    private void applyRunningPage() {
        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity showRunning " + hashCode());
        IConfSession session = ConfEngine.Companion.getInstance().getCurrentSession();
        ConfHelper.resetSessionState(session);
        if (session != null) {
            SessionConfig sessionConfig = session.getSessionConfig();
            if (sessionConfig.getProperty(SessionConfig.GrayKey.VIRTUAL_BACKGROUND_SECURITY_REVIEW_ENABLED)) {
                VirtualBackgroundService virtualBackgroundService = session.getAPI(VirtualBackgroundService.class);
                this.virtualBackgroundService = virtualBackgroundService;
                if (virtualBackgroundService != null) {
                    virtualBackgroundService.addVBSecurityReviewListener(this);
                }
            }
        }
        if (getWindow() != null) {
            if (getWindow().getDecorView() != null) {
                View.setBackground(getWindow().getDecorView(), null);
            }
        }
        // Set when the video running page is created here, which resets the "pref" flag on show
        boolean videoRunningCreated = false;
        // Fragment choice when none is cached: projection gets the projection page, and an audio
        // conf gets the audio page unless it is a unified entry. An audio talk gets the audio talk
        // page. All others, including unified-entry audio confs, get createRunningFragment and set
        // the "pref" reset flag.
        if (this.runningFragment == null) {
            if (ConfUtils.isProjection(session)) {
                this.runningFragment = new TeleProjectionConfRunningFragment();
            } else {
                if (ConfUtils.isAudioConf(session)) {
                    if (!ConfUtils.isUnifiedEntry(session)) {
                        this.runningFragment = new TeleAudioConfRunningFragment();
                    } else {
                        this.runningFragment = createRunningFragment();
                        videoRunningCreated = true;
                    }
                } else {
                    if (ConfUtils.isAudioTalk(session)) {
                        this.runningFragment = new TeleAudioTalkRunningFragmentV3();
                    } else {
                        this.runningFragment = createRunningFragment();
                        videoRunningCreated = true;
                    }
                }
            }
            // Binding lets onNewIntent keep this fragment while the same session is current.
            if (optimizeRunningFragmentCreate) {
                ConfUtils.bindSessionToFragment(this.runningFragment, session);
            }
        }
        // A create request coming from a security group configures the session through
        // SecurityGroupHelper with true and 1.
        if (confIntentAction != null
                && confIntentAction.createConfIntent != null
                && confIntentAction.createConfIntent.fromSecurityGroup) {
            SecurityGroupHelper.configure(session, true, 1, null);
        }
        // Clearing the pre-page action makes getConfSession fall back to the engine's current
        // session.
        activityAction = null;
        showFragment(runningFragment, videoRunningCreated);
    }

    /**
     * With no callees, the user is sent to member selection. This happens at once if the session
     * is missing or already Running, or otherwise after the next session state change. The running
     * page is shown in every case.
     */
    @Override
    public void showRunningFromPreCreate(CreateConfRequest request) {
        // Callees come from the request, falling back to the stored create intent.
        List calleeList = null;
        if (request != null) {
            calleeList = request.getCalleeList();
        } else if (confIntentAction != null && confIntentAction.createConfIntent != null) {
            calleeList = confIntentAction.createConfIntent.calleeList;
        }
        if (CollectionUtils4.isEmpty(calleeList)) {
            IConfSession session = ConfEngine.Companion.getInstance().getCurrentSession();
            if (session == null || session.getState() == IConfSession.ConfState.Running) {
                DDLog.error("TeleVideoConfActivity", "showRunningFromPreCreate confSession null or Running!");
                popToSelectMember();
            } else {
                pendingPopToSelect = true;
                // Only one listener is pending at a time: any previous one is detached before the
                // new one is attached.
                if (preCreateStateListener != null) {
                    preCreateStateListener.detach();
                }
                preCreateStateListener = new ConfStateOneShotListener(session, new Runnable() {
                    @Override
                    public void run() {
                        // The flag makes the runnable act at most once. It then requires a resumed
                        // activity and a Running session; otherwise the pop is dropped.
                        if (pendingPopToSelect) {
                            pendingPopToSelect = false;
                            if (!resumed) {
                                DDLog.d("TeleVideoConfActivity", "checkPopToSelectConfMember not Resumed");
                                return;
                            }
                            IConfSession conf = ConfEngine.Companion.getInstance().getCurrentSession();
                            if (conf != null && conf.getState() == IConfSession.ConfState.Running) {
                                popToSelectMember();
                            }
                        }
                    }
                });
                session.addConfStateListener(preCreateStateListener);
            }
        }
        showRunning();
    }

    /**
     * Needs a stored create intent. Without a fromCid, only the slot value is read. With one,
     * releaseHostOnStop is cleared so that the stop caused by opening member selection keeps the
     * floating host id, and the presenter opens selection for that fromCid.
     */
    private void popToSelectMember() {
        if (confIntentAction != null && confIntentAction.createConfIntent != null) {
            if (StringUtils.isEmpty(confIntentAction.createConfIntent.fromCid)) {
                getAutoShowConfManageDialog();
                return;
            }
            releaseHostOnStop = false;
            presenter.popToSelectConfMember(confIntentAction.createConfIntent.fromCid);
        }
    }

    /**
     * Video talks whose end matches isEndedWithCode65602 get an end page with the other member's
     * avatar and nick, or with blanks when the profile is null or the lookup fails. Other sessions
     * may get a toast, then retry tips or a finish.
     */
    @Override
    public void showEndPage(final IConfSession confSession) {
        if (ConfUtils.isVideoTalk(confSession)) {
            if (ConfUtils.isEndedWithCode65602(confSession)) {
                ConfMemberCallbacks.notifyMembers(
                        confSession.getMember(new Filter<ConfMember>() {
                            @Override
                            public boolean filter(ConfMember confMember) {
                                return (confMember != null && !confMember.isSelf());
                            }
                        }),
                        SpmTracker.wrap(new DDCallback<UserProfileObject>() {
                            @Override
                            public void onSuccess(UserProfileObject userProfileObject) {
                                if (null == userProfileObject) {
                                    showFragment(
                                            TeleVideoTalkEndPageFragment.newInstance(
                                                    "",
                                                    "",
                                                    ConfEndReason.getEndText(confSession)
                                            ),
                                            false
                                    );
                                } else {
                                    showFragment(
                                            TeleVideoTalkEndPageFragment.newInstance(
                                                    userProfileObject.avatarMediaId,
                                                    userProfileObject.nick,
                                                    ConfEndReason.getEndText(confSession)
                                            ),
                                            false
                                    );
                                }
                            }

                            @Override
                            public void onFail(ErrorInfo2 errorInfo2) {
                                showFragment(
                                        TeleVideoTalkEndPageFragment.newInstance(
                                                "",
                                                "",
                                                ConfEndReason.getEndText(confSession)
                                        ),
                                        false
                                );
                            }
                        }, DDCallback.class, TeleVideoConfActivity.this)
                );
                return;
            }
        }
        // A toast is shown only when there is a session, a self member, a non-zero end code and an
        // abnormal end, the code is not retryable, and the cancel flag is off. Example: an end
        // code of 0 never toasts.
        boolean showEndPageToast = confSession != null
                && confSession.getSelf() != null
                && confSession.getEndedCode() != 0
                && !ConfEndChecker.isNormalEnd(confSession);

        if (showEndPageToast) {
            if (!ConfUtils.isRetryableEndCode(confSession)) {
                if (!GaeaConfigInterface.getBoolean(
                        GaeaConfigInterface.getInstance(),
                        "conf",
                        "enable_cancel_conf_end_toast_android",
                        false
                )) {
                    NotifyManager.getInstance().commonNotify(ConfEndReason.getEndText(confSession));
                }
            }
        }
        // Retryable end codes show failure tips and leave the activity open.
        if (ConfUtils.isRetryableEndCode(confSession)) {
            ConfUtils.showJoinConfFailureTips(this, confSession);
            return;
        }
        // Finishing waits for the session's task group. With no group, or an empty token list, the
        // activity finishes now; otherwise finish is queued as a pending task.
        ConfTaskGroup taskGroup = ConfTaskGroup.getInstance(confSession);
        if (taskGroup == null) {
            finish();
            return;
        }
        Runnable onGroupFinished = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };
        if (CollectionUtils4.isEmpty(taskGroup.tokens)) {
            onGroupFinished.run();
            return;
        }
        taskGroup.pendingTasks.add(onGroupFinished);
    }

    /**
     * Shows the message and then closes the page.
     */
    @Override
    public void onError(String msg) {
        NotifyManager.getInstance().commonStringNotify(msg);
        finish();
    }

    /**
     * Every page goes into the one host container through replace, which removes whatever was
     * there. commitAllowingStateLoss allows switches after state has been saved, at the cost of
     * those switches not being restored. When createdAfterAgreement is true, "pref" is stored as
     * false first.
     */
    private void showFragment(Fragment fragment, boolean createdAfterAgreement) {
        if (createdAfterAgreement) {
            SharedPrefsHelper.putBoolean(this, "pref", false);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ResourceIds3.IdResources.tele_video_fragment_host, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Caches the base activity's immersive status-bar placeholder. It stays null if the view is
     * absent, and callers check for that.
     */
    private void ensureStatusBarPlaceholder() {
        if (statusBarPlaceholder == null) {
            statusBarPlaceholder =
                    (FrameLayout) findViewById(getImmersiveStatusBarPlaceholderId());
        }
    }

    /**
     * Entering picture-in-picture hides the placeholder and shows a new float fragment. Leaving
     * shows the placeholder again, tells the float controller it left, and drops the float
     * fragment when the release flag is on. It then restores the running fragment, creating and
     * binding one if none is cached.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (calEnterPipEnabled.getValue().booleanValue()) {
            ConfAssert.log("onPictureInPictureModeChanged");
        }
        if (isInPictureInPictureMode) {
            ensureStatusBarPlaceholder();
            if (statusBarPlaceholder != null) {
                statusBarPlaceholder.setVisibility(android.view.View.GONE);
            }
            floatFragment = new TeleVideoFloatFragment();
            showFragment(floatFragment, false);
        } else {
            ensureStatusBarPlaceholder();
            if (statusBarPlaceholder != null) {
                statusBarPlaceholder.setVisibility(android.view.View.VISIBLE);
            }
            if (floatFragment != null) {
                if (floatFragment.floatController != null) {
                    floatFragment.floatController.onExitFloat();
                }
                if (ConferenceFeatureFlags.isReleaseFloatFragmentEnabled()) {
                    floatFragment = null;
                }
            }
            if (runningFragment == null) {
                runningFragment = createRunningFragment();
                if (optimizeRunningFragmentCreate) {
                    ConfUtils.bindSessionToFragment(
                            runningFragment,
                            getConfSession()
                    );
                }
            }
            showFragment(runningFragment, false);
        }
    }

    /**
     * Back is handled in this order: the tagged video-effect page may consume it; the running page
     * is told; a back stack entry is popped. Failing those, a session in Running, Incoming or
     * Calling state makes back do nothing, and otherwise the default finish runs.
     */
    @Override
    public void onBackPressed() {
        if (virtualBgEnabled.getValue().booleanValue()) {
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag(TeleVideoEffectFragment.TAG);
            if (fragment instanceof IBackPressConsumer) {
                if (((IBackPressConsumer) fragment).onBackPressed()) {
                    return;
                }
            }
        }
        if (runningFragment instanceof IBackPressConsumer) {
            ((IBackPressConsumer) runningFragment).onBackPressed();
        }
        // Effect and virtual-background pages are pushed onto the back stack, so back first
        // returns from them.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        IConfSession conf = ConfEngine.Companion.getInstance().getCurrentSession();
        if (conf == null) {
            super.onBackPressed();
            return;
        }
        if (conf.getState() == IConfSession.ConfState.Running
                || conf.getState() == IConfSession.ConfState.Incoming
                || conf.getState() == IConfSession.ConfState.Calling) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The session lifecycle registry learns about this activity before super.onResume, and onPause
     * undoes this in the same way.
     */
    @Override
    public void onResume() {
        ConfLifecycleRegistry registry =
                ConfLifecycleRegistry.forSession(ConfEngine.Companion.getInstance().getCurrentSession());
        if (registry != null) {
            registry.register(this);
        }
        super.onResume();

        resumed = true;

        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity onResume " + hashCode());
        // The floating-window manager records this instance's hashCode as its host, and onStop
        // clears it using the same value.
        FloatManager.InstanceHolder.INSTANCE.setHostId(hashCode());
        ConfForegroundTracker.getInstance().onForeground();

        ((ImageMagician) Doraemon.getArtifact("IMAGE")).clearMemoryCache(0.5F);

        // Once per instance, and only with the remote flag on, a Bluetooth check runs 1000 ms
        // later if the activity is still active. It applies only above API 30 with a target SDK of
        // 30 or lower, and asks the first Bluetooth-type detector whether permission is needed. If
        // so, it shows a non-cancelable dialog that leads to settings.
        if (!bluetoothPermissionRequested) {
            if (GaeaConfigInterface.getBoolean(
                    GaeaConfigInterface.getInstance(),
                    "conf",
                    "request_bluetooth_permission_android",
                    false
            )) {
                this.bluetoothPermissionRequested = true;
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    public void run() {
                        Activity activity = TeleVideoConfActivity.this;
                        if (ActivityUtils.isActive(activity)) {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                                    && CommonUtils.getTargetSdkVersion(activity) <= 30) {
                                boolean permissionNeeded = false;
                                for (AbstractAudioDeviceDetector detector : AudioDeviceManager.Companion.getInstance().detectors) {
                                    if (detector instanceof BluetoothDeviceDetector) {
                                        if (detector.getAudioType() == AudioType.Bluetooth) {
                                            permissionNeeded = ((BluetoothDeviceDetector) detector).needBluetoothPermission();
                                            break;
                                        }
                                    }
                                }
                                if (permissionNeeded) {
                                    DDAppCompatAlertDialog.Builder builder = DialogBuilders.create(activity);
                                    builder.setMessage(ResourceIds8.IconResources.dt_conf_request_bluetooth_permission)
                                            .setPositiveButton(
                                                    ResourceIds8.IconResources.dt_common_go_setting,
                                                    new BluetoothPermissionSettingsListener(builder, activity))
                                            .setNegativeButton(
                                                    ResourceIds8.IconResources.cancel,
                                                    new BluetoothPermissionCancelListener())
                                            .setCancelable(false)
                                            .show();
                                }
                            }
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Mirror of onResume: it unregisters from the session registry and clears the resumed flag.
     */
    @Override
    public void onPause() {
        ConfLifecycleRegistry registry =
                ConfLifecycleRegistry.forSession(ConfEngine.Companion.getInstance().getCurrentSession());
        if (registry != null) {
            registry.unregister(this);
        }
        super.onPause();

        resumed = false;

        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity onPause " + hashCode());
    }

    /**
     * Schedules the shown marker, tracks the foreground event and activates the session's
     * proximity behaviour. It also enables the orientation listener when rotation is on, and
     * subscribes to fold changes with an immediate refresh.
     */
    @Override
    public void onStart() {
        super.onStart();

        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity onStart " + hashCode());
        ThreadUtils.getMainHandler().postDelayed(markShowedTask, 400);
        ConfEventCenter.tracker.get().track(ConfEvent.of("conf_foreground"));

        ConfProximityBehavior proximityBehavior =
                ConfProximityBehavior.forSession(ConfEngine.Companion.getInstance().getCurrentSession());
        if (proximityBehavior != null) {
            proximityBehavior.activate();
        }
        if (orientationUnlocked.getValue().booleanValue()) {
            proximitySensor.getValue().enable();
        }
        if (foldStatusEnabled.getValue().booleanValue()) {
            FoldStatusManager.Companion companion = FoldStatusManager.Companion;
            FoldStatusManager.setDetectStatusListener(this);
            updateFoldStatus();
        }
    }

    /**
     * Undoes onStart. It cancels the pending marker, so a short visit writes nothing, tracks the
     * background event, and unsubscribes from fold changes at the end.
     */
    @Override
    public void onStop() {
        super.onStop();

        ThreadUtils.getMainHandler().removeCallbacks(markShowedTask);
        ConfEventCenter.tracker.get().track(ConfEvent.of("conf_background"));
        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity onStop " + hashCode());
        boolean ignoreExceptMulti =
                GaeaConfigInterface.getBoolean(
                        GaeaConfigInterface.getInstance(),
                        "conf",
                        "disable_proximity_background",
                        true
                );
        // With this flag on (default true), proximity is no longer wanted once the page is in the
        // background, and the behaviour is updated right away.
        if (ignoreExceptMulti) {
            ConfProximityBehavior proximityBehavior =
                    ConfProximityBehavior.forSession(ConfEngine.Companion.getInstance().getCurrentSession());
            if (proximityBehavior != null) {
                proximityBehavior.proximityWanted = false;
                proximityBehavior.updateProximity();
            }
        }
        if (orientationUnlocked.getValue().booleanValue()) {
            proximitySensor.getValue().disable();
        }
        // The host id is cleared unless releaseHostOnStop was lowered, or unless the
        // rooms-transfer feature is on and its activity is now the top foreground activity.
        // releaseHostOnStop is reset to true afterwards in either case.
        if (releaseHostOnStop) {
            boolean ignoreTrans;
            if (!ConferenceFeatureFlags.isTransConfToRoomsEnabled()
                    || !(
                    ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE"))
                            .getForegroundTopActivity()
                            instanceof TransConfToRoomsActivity
            )) {
                ignoreTrans = false;
            } else {
                ignoreTrans = true;
            }
            if (!ignoreTrans) {
                FloatManager.InstanceHolder.INSTANCE.clearHostId(this.hashCode());
            }
        }

        ConfForegroundTracker.getInstance().onBackground();
        releaseHostOnStop = true;
        if (foldStatusEnabled.getValue().booleanValue()) {
            FoldStatusManager.Companion companion = FoldStatusManager.Companion;
            FoldStatusManager.setDetectStatusListener(null);
        }
    }

    /**
     * Releases what this instance registered: the provider slot, the fragment callbacks, the state
     * listener, the review listener and the web view fragments. Tracking state is cleared only
     * when no session remains.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (confActivityProvider != null) {
            confActivityProvider.setConfActivity(null);
        }
        Logger.log("mozi_conf", "TeleVideoConfActivity", "TeleVideoConfActivity onDestroy " + hashCode());
        ConfForegroundTracker.getInstance().onBackground();
        if (ConfEngine.Companion.getInstance().getCurrentSession() == null) {
            ConfEventCenter.tracker.get().clear();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(lifecycleCallback);
        }
        if (preCreateStateListener != null) {
            preCreateStateListener.detach();
        }
        if (virtualBackgroundService != null) {
            virtualBackgroundService.removeVBSecurityReviewListener(this);
        }

        WebViewFragmentContainerInterface.getInstance().releaseAll();

        boolean currentSession = GaeaConfigInterface.getBoolean(
                GaeaConfigInterface.getInstance(),
                "conf",
                "fix_hw_memory_leak_26_android",
                false
        );
        // With the flag on, on a vendor-specific device at API 26, reflection removes the entry
        // keyed by this activity's hashCode from a static map in a platform window-control class.
        // It then nulls that entry's activity field, so the entry no longer references this
        // activity. Any failure is logged and skips the rest.
        if (currentSession) {
            if (HwDeviceChecker.isHuawei() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                try {
                    Class<?> clazz = Class.forName("android.app.HwChangeButtonWindowCtrl");
                    final int weakRefHashCode = hashCode();
                    Field instanceMapFiled = ReflectionUtils.getField(clazz, "mInstanceMap");
                    if (instanceMapFiled == null) {
                        DDLog.warn("ConfFixHwMemoryLeak", "instanceMapFiled is null");
                        return;
                    }
                    Object instanceMapObj = ReflectionUtils.getValue(instanceMapFiled, instanceMapFiled.getType().newInstance());
                    HashMap<Integer, Object> instanceMaps = null;
                    if (instanceMapObj instanceof HashMap) {
                        instanceMaps = (HashMap<Integer, Object>) instanceMapObj;
                    }
                    if (instanceMaps != null && instanceMaps.size() != 0) {
                        Object changeBtnWindowCtlInstance = instanceMaps.remove(weakRefHashCode);
                        if (changeBtnWindowCtlInstance == null) {
                            DDLog.warn("ConfFixHwMemoryLeak", "changeBtnWindowCtlInstance is null");
                            return;
                        }
                        Field activityField = ReflectionUtils.getField(
                                changeBtnWindowCtlInstance.getClass(),
                                "mActivity"
                        );
                        if (activityField != null) {
                            try {
                                activityField.set(changeBtnWindowCtlInstance, null);
                            } catch (IllegalAccessException ex) {
                                Logger.log("mvp", "ReflectionUtils", StringUtils.concat(new String[]{"set value error ", ex.getMessage()}));
                            }
                        }
                    } else {
                        DDLog.warn("ConfFixHwMemoryLeak", "instanceMapObj is null or size is empty");
                    }
                } catch (Throwable th) {
                    DDLog.error("ConfFixHwMemoryLeak", th.getMessage());
                }
            }
        }
    }

    /**
     * Volume keys go first to the volume handler. Keys it does not handle are offered to the
     * current session, then to the base activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        VolumeKeyHandler handler = VolumeKeyHandler.getInstance();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            boolean handled = handler.handleVolumeKey("volume key event");
            if (handled) {
                return true;
            }
        }

        IConfSession callingCall = ConfEngine.Companion.getInstance().getCurrentSession();
        if (callingCall != null && callingCall.processKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always builds a new running fragment, binds it when the optimize flag is on, and shows it.
     * applyRunningPage then reuses it because it is non-null.
     */
    public void reloadRunningPage() {
        this.runningFragment = createRunningFragment();
        if (optimizeRunningFragmentCreate) {
            ConfUtils.bindSessionToFragment(this.runningFragment, getConfSession());
        }
        showRunning();
    }

    /**
     * Picks the running page from the session's gray flag. It reads the engine's current session
     * directly, not getConfSession.
     */
    private static DingtalkBaseFragment createRunningFragment() {
        IConfSession conf = ConfEngine.Companion.getInstance().getCurrentSession();
        boolean moziRunning = ConfGrayUtils.isMoziRunningPageEnabled(conf);
        if (moziRunning) {
            return new MoziVideoConfRunningFragment();
        } else {
            return new TeleVideoConfRunningV3Fragment();
        }
    }

    /**
     * With the effect-page flag on, this delegates to openVideoEffectPage. Otherwise it applies
     * the decor overlay, and unified entries get a tip. Other sessions confirm through the
     * camera-close dialog before a plugin fragment is loaded.
     */
    @Override
    public void openVirtualBackgroundPage(final boolean forwardPush, final DDCallback callback) {
        if (virtualBgEnabled.getValue().booleanValue()) {
            openVideoEffectPage(forwardPush, VideoEffectType.VirtualBg, callback);
            return;
        }
        if (getWindow() != null) {
            if (getWindow().getDecorView() != null) {
                ActivityUtils.applyDecorOverlay(this, getWindow().getDecorView());
            }
        }
        if (ConfUtils.isUnifiedEntry(ConfEngine.Companion.getInstance().getCurrentSession())) {
            ConfDialogs.showVideoEffectTip(getConfSession(), this, VideoEffectType.VirtualBg);
            return;
        }
        ConfDialogs.showCameraCloseDialog(
                getConfSession(),
                this,
                new DDCallback<Object>() {
                    public void onSuccess(Object ignore) {
                        // The callback fires before loading, so it reports success even when no
                        // fragment loads.
                        CallbackUtils2.dispatchResult(callback, null);

                        virtualBackgroundFragment = PluginLoader.load(
                                TeleVideoConfActivity.this.rawConfig,
                                "vbFragment",
                                TeleVideoConfActivity.this,
                                "",
                                Fragment.class,
                                false
                        );
                        // When the plugin loader returns no fragment, nothing is shown.
                        if (virtualBackgroundFragment == null) {
                            return;
                        }
                        FragmentTransaction transaction = getSupportFragmentManager()
                                .beginTransaction();
                        transaction.setCustomAnimations(
                                ResourceIds3.AnimResources.conf_slide_buttom_in,
                                ResourceIds3.AnimResources.conf_slide_buttom_out
                        );
                        // forwardPush replaces the current page; otherwise the page is layered on
                        // top of it. Both go onto the back stack so that back returns from them.
                        if (forwardPush) {
                            transaction
                                    .replace(ResourceIds3.IdResources.tele_video_fragment_host,
                                            virtualBackgroundFragment)
                                    .addToBackStack("")
                                    .commitAllowingStateLoss();
                        } else {
                            transaction
                                    .add(ResourceIds3.IdResources.tele_video_fragment_host,
                                            virtualBackgroundFragment)
                                    .addToBackStack("")
                                    .commitAllowingStateLoss();
                        }
                    }

                    public void onFail(ErrorInfo2 error) {
                        CallbackUtils2.dispatchResult(callback, null);
                    }
                }
        );
    }

    /**
     * Shows the review-failure dialog only when the activity is active.
     */
    @Override
    public void onInvalidImageFileDeleted() {
        if (!ActivityUtils.isActive(this)) {
            return;
        }
        if (ActivityUtils.isActive(this)) {
            DDAppCompatAlertDialog.Builder builder =
                    DialogBuilders.create(this);
            builder.setTitle(ResourceIds3.StringIds.dt_conf_virtual_review_failure_prompt_title)
                    .setMessage(ResourceIds3.StringIds.dt_conf_virtual_review_failure_prompt_content)
                    .setPositiveButton(
                            getString(ResourceIds3.StringIds.dt_common_i_know),
                            new KnownClickListener()
                    );
            if (!builder.isShowing()) {
                builder.show();
            }
        }
    }

    /**
     * Request code 1000 also goes to the virtual background fragment. Every registered listener
     * receives every result, whatever its code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (virtualBackgroundFragment != null) {
                virtualBackgroundFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        for (ActivityResultListener listener : activityResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A pre-page fragment's session takes precedence over the engine's current session.
     */
    @Override
    public IConfSession getConfSession() {
        if (activityAction != null) {
            return activityAction.getConfSession();
        } else {
            return ConfEngine.Companion.getInstance().getCurrentSession();
        }
    }

    @Override
    public void addActivityResultListener(ActivityResultListener listener) {
        if (listener != null) {
            if (!activityResultListeners.contains(listener)) {
                activityResultListeners.add(listener);
            }
        }
    }

    @Override
    public void removeActivityResultListener(ActivityResultListener listener) {
        if (listener != null) {
            activityResultListeners.remove(listener);
        }
    }

    /**
     * Same flow as openVirtualBackgroundPage, but for beautify. The non-flag path opens the effect
     * fragment on the skin tab without a tag.
     */
    @Override
    public void showBeautifyPage(final boolean forwardPush, final DDCallback<Object> callback) {
        if (virtualBgEnabled.getValue().booleanValue()) {
            openVideoEffectPage(forwardPush, VideoEffectType.Beautify, callback);
            return;
        }
        if (getWindow() != null) {
            if (getWindow().getDecorView() != null) {
                ActivityUtils.applyDecorOverlay(this, getWindow().getDecorView());
            }
        }
        if (ConfUtils.isUnifiedEntry(getConfSession())) {
            ConfDialogs.showVideoEffectTip(getConfSession(), this, VideoEffectType.Beautify);
            return;
        }
        ConfDialogs.showCameraCloseDialog(
                getConfSession(),
                this,
                new DDCallback<Object>() {
                    public void onSuccess(Object ignore) {
                        CallbackUtils2.dispatchResult(callback, null);

                        FragmentTransaction transaction = getSupportFragmentManager()
                                .beginTransaction();
                        transaction.setCustomAnimations(
                                ResourceIds3.AnimResources.conf_slide_buttom_in,
                                ResourceIds3.AnimResources.conf_slide_buttom_out
                        );
                        TeleVideoEffectFragment beautifyFragment =
                                TeleVideoEffectFragment.newInstance(TeleVideoConfActivity.this, TeleVideoEffectFragment.SKIN_TAB_INDEX);
                        if (forwardPush) {
                            transaction.replace(
                                    ResourceIds3.IdResources.tele_video_fragment_host,
                                    beautifyFragment
                            );
                        } else {
                            transaction.add(
                                    ResourceIds3.IdResources.tele_video_fragment_host,
                                    beautifyFragment
                            );
                        }
                        transaction.addToBackStack("").commitAllowingStateLoss();
                    }

                    public void onFail(ErrorInfo2 error) {
                        Logger.log(
                                "mozi_conf",
                                "TeleVideoConfActivity",
                                "open page failed: " + error
                        );
                        CallbackUtils2.dispatchResult(callback, null);
                    }
                }
        );
    }

    /**
     * The callback fires on every path except the unified-entry tip. It fires immediately on a
     * null session or a denied camera permission, and inside showVideoEffectFragment otherwise. A
     * closed camera first goes through the camera permission check.
     */
    private void openVideoEffectPage(
            final boolean replace,
            final VideoEffectType type,
            DDCallback<Object> callback
    ) {
        if (getWindow() != null) {
            if (getWindow().getDecorView() != null) {
                ActivityUtils.applyDecorOverlay(this, getWindow().getDecorView());
            }
        }
        if (ConfUtils.isUnifiedEntry(getConfSession())) {
            ConfDialogs.showVideoEffectTip(getConfSession(), this, type);
            return;
        }
        IConfSession conf = getConfSession();
        if (conf == null) {
            Logger.log(
                    "mozi_conf",
                    "TeleVideoConfActivity",
                    "open video effect page failed, session null."
            );
            CallbackUtils2.dispatchResult(callback, null);
            return;
        }
        if (!conf.isCameraOpen()) {
            PermissionChecker.checkCameraPermission(this, new PermissionChecker.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean hasPermission) {
                    if (hasPermission) {
                        showVideoEffectFragment(replace, type, callback);
                    } else {
                        Logger.log(
                                "mozi_conf",
                                "TeleVideoConfActivity",
                                "open video effect page failed, checkCameraPermission fail."
                        );
                        CallbackUtils2.dispatchResult(callback, null);
                    }
                }
            });
        } else {
            showVideoEffectFragment(replace, type, callback);
        }
    }

    /**
     * The callback is answered before the transaction. Virtual background opens with
     * TeleVideoEffectFragment.OFFSCREEN_PAGE_LIMIT as the index and other types with
     * SKIN_TAB_INDEX. The TAG lets onBackPressed find this page.
     */
    private void showVideoEffectFragment(
            boolean replace,
            final VideoEffectType type,
            DDCallback<Object> callback
    ) {
        CallbackUtils2.dispatchResult(callback, null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                ResourceIds3.AnimResources.conf_slide_buttom_in,
                ResourceIds3.AnimResources.conf_slide_buttom_out
        );
        TeleVideoEffectFragment videoEffectFragment =
                TeleVideoEffectFragment.newInstance(
                        this,
                        type == VideoEffectType.VirtualBg ?
                                TeleVideoEffectFragment.OFFSCREEN_PAGE_LIMIT :
                                TeleVideoEffectFragment.SKIN_TAB_INDEX
                );
        if (replace) {
            transaction.replace(
                    ResourceIds3.IdResources.tele_video_fragment_host,
                    videoEffectFragment,
                    TeleVideoEffectFragment.TAG
            );
        } else {
            transaction.add(
                    ResourceIds3.IdResources.tele_video_fragment_host,
                    videoEffectFragment,
                    TeleVideoEffectFragment.TAG
            );
        }
        transaction.addToBackStack("").commitAllowingStateLoss();
    }

    /**
     * Returns the entrance flag read from config in onCreate.
     */
    @Override
    public boolean isForbiddenEntrance() {
        return forbiddenEntranceShake;
    }

    @Override
    public boolean isAllowShakeWhenForbiddenEntrance() {
        return false;
    }

    @Override
    public boolean isSkipPage() {
        return true;
    }

    @Override
    public void onShake() {
        // no-op
    }

    /**
     * Entry point for pages that need the running page back. It logs the caller and reuses
     * showRunning, permissions included.
     */
    @Override
    public void showRunningFragment(String from) {
        DDLog.d("TeleVideoConfActivity", "showRunningFragment from:" + from);
        showRunning();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public boolean isIgnoreThisPage() {
        return false;
    }

}

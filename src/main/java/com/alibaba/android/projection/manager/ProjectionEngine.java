/*
 * Drives screen projection from the phone to a nearby receiver over three transports: a local link
 * through the native PwpClient, a server-relayed online session, and a P2P engine. startProjection
 * first makes sure the native libraries are loaded and init has run. beginProjection then
 * registers a session with the server and picks a transport from the cast code and the share info
 * the server returns. Callbacks from each transport, plus the two main-thread timeout tasks, move
 * the shared shareStatus from Idle to Preparing to Running. Every path ends in reset, which
 * returns the singleton to Idle, flushes its in-memory log to a file and clears per-session state.
 */
package com.alibaba.android.projection.manager;

import ali.mmpc.interfaces.ConferenceException;
import ali.mmpc.pwp.LogCallback;
import ali.mmpc.pwp.NetworkInfo;
import ali.mmpc.pwp.NetworkType;
import ali.mmpc.pwp.PwpClient;
import ali.mmpc.pwp.PwpClientCallback;
import ali.mmpc.util.AdResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.projection.MediaProjectionManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.android.projection.common.Callback;
import com.alibaba.android.projection.data.FocusConstants;
import com.alibaba.android.projection.data.FocusDeviceObject;
import com.alibaba.android.projection.idl.model.CalcShareUidParam;
import com.alibaba.android.projection.idl.model.CalcShareUidResult;
import com.alibaba.android.projection.idl.model.DevShareInfo;
import com.alibaba.android.projection.idl.model.DeviceInfoModel;
import com.alibaba.android.projection.idl.model.HotSpotModel;
import com.alibaba.android.projection.idl.model.LocalShareCreateModel;
import com.alibaba.android.projection.idl.model.LocalShareStatusIndicationModel;
import com.alibaba.android.projection.idl.model.LocalShareStatusIndicationResult;
import com.alibaba.android.projection.idl.model.ProjectionInfoModel;
import com.alibaba.android.projection.idl.model.QueryShareInfoParam;
import com.alibaba.android.projection.idl.model.ShareTerminateModel;
import com.alibaba.android.projection.idl.model.ShareTerminateResultModel;
import com.alibaba.android.projection.idl.model.WifiEnvInfoModel;
import com.alibaba.android.projection.idl.model.WifiModel;
import com.alibaba.android.projection.service.CaptureService;
import com.alibaba.android.projection.utils.WifiUtil;
import com.alibaba.android.projection.widget.ProjectionDetailFailDialog;
import com.alibaba.android.projection.widget.ProjectionFailDialog;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.projection.FocusInterface;
import com.alibaba.dingtalk.telebase.TeleP2pProjectionInterface;
import com.alibaba.dingtalk.telebase.listener.OnVideoProjectionListener;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.DateUtil;
import unnamed.FailCloseClickListener;
import unnamed.FailConfirmClickListener;
import unnamed.FloatingInfo;
import unnamed.FloatingWindowManager;
import unnamed.IpResolver;
import unnamed.KnowClickListener;
import unnamed.LogFileWriter;
import unnamed.Logger;
import unnamed.MainThreadHandler;
import unnamed.NotificationHelper;
import unnamed.NumberParser;
import unnamed.OnlineProjectionHelper;
import unnamed.PermissionRequester;
import unnamed.PreferenceHelper;
import unnamed.ProjectionConfig;
import unnamed.ProjectionReporter;
import unnamed.ProjectionState;
import unnamed.ProjectionStopManager;
import unnamed.R;
import unnamed.RecentCode;
import unnamed.ShareApi;
import unnamed.ShareInfoApi;
import unnamed.ShowDialogTask;
import unnamed.SoInfo;
import unnamed.SocketCodec;
import unnamed.SocketRequest;
import unnamed.SpmTracker;
import unnamed.StatusEvent;
import unnamed.StringUtils;
import unnamed.UserEngine;

public final class ProjectionEngine {

    private static final String LOG_TAG = "ProjectionEngine";
    private static final String MODULE = "focus";
    /**
     * Shared in-memory log for the current attempt. beginProjection clears it, logWithTag and
     * logMessage append to it, and reset writes it to nativeLogDir under the session id before
     * clearing it again.
     */
    static DDStringBuilder logBuilder = new DDStringBuilder();

    public String nativeLogDir;
    /**
     * The one status the whole engine branches on. Timeouts, listeners and failure handlers act
     * only in the state they expect. Change it through updateProjectionStatus so that
     * ProjectionState and the status handler stay in sync.
     */
    public FocusConstants.AppShareStatus shareStatus = FocusConstants.AppShareStatus.Idle;
    /**
     * Set by init. Until init has run it is null, and stopProjection, startCapture and
     * startLocalProjection check for that.
     */
    public PwpClient pwpClient;
    public long lastEventTime;
    public boolean netConfigEnabled;
    public boolean timeoutRecentEnabled;
    public boolean mcsFallbackEnabled;
    /**
     * Makes init idempotent: checkSoReady calls init on every start request, but only the first
     * call reads config and sets up the client.
     */
    public boolean initialized;
    public SoLoadManager soLoadManager;
    public FocusInterface.StatusHandler statusHandler;
    public Activity activity;
    public FocusDeviceObject currentDevice;
    /**
     * Most-recent-first list of cast codes, loaded from the comma-separated preference and
     * rewritten by saveRecentCode.
     */
    private List<RecentCode> recentCodes;

    /**
     * One-shot flag: beginProjection copies it into the create-share request and then clears it,
     * so it affects a single session.
     */
    boolean quickProjection = false;
    private boolean hasLocationPermission;
    boolean p2pEnabled;
    /**
     * True between the P2P engine's onStart and its onStop or onError. stopProjection and
     * setCaptureResult use it to send P2P sessions to the P2P engine.
     */
    private boolean p2pConnected;
    private boolean videoConfProjectionEnabled;
    private boolean orientationEncodingEnabled;
    private boolean audioProjectionEnabled;
    private boolean audioSwitchEnabled;
    private boolean roomsOrientationEnabled;
    private Display display;
    private MediaProjectionManager mediaProjectionManager;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private DeviceInfoModel deviceInfo;
    /**
     * Default codec; init replaces it with the value from ProjectionConfig.
     */
    private PwpClient.CODEC_TYPE codecType = PwpClient.CODEC_TYPE.INDIRECT_MEDIACODEC;
    /**
     * Chosen by setAdaptionStrategy from the requested resolution and passed to the native
     * projection request; it also picks the resolution field in failure analytics.
     */
    PwpClient.ADAPTION_STRETEGY adaptionStrategy = PwpClient.ADAPTION_STRETEGY.FLUENCY_FIRST;
    /**
     * Time the last device-info fetch finished. fetchProjectorInfo sets it to -1 while a fetch is
     * running, and uploadShareStatus reads it to derive ping cost and result.
     */
    private long deviceInfoTime;
    /**
     * Share info returned by the server query. It decides between the online, P2P and
     * verification-code paths and goes into start and stop analytics.
     */
    DevShareInfo shareInfo;
    boolean focusServerShareCodeEnabled;
    private OnlineProjectionHelper onlineProjection;
    private TeleP2pProjectionInterface p2pProjection;
    /**
     * Progress marker within Preparing. localTimeoutTask only stops native capture when it is
     * Prepare_ShareReq, which is set right after the native projection request.
     */
    AppSharePrepareState prepareState = AppSharePrepareState.Prepare_Idle;
    public long startTime;
    /**
     * True when the session runs through OnlineProjectionHelper. It is mirrored into
     * ProjectionState.isOnline, which uploadShareStatus reads to report the share type.
     */
    boolean onlineMode = false;
    /**
     * Created in beginProjection as "android" plus a random UUID. It is sent with create, status
     * and terminate calls and names the log file written in reset.
     */
    String sessionId;
    public String logTag;
    public boolean switchOn, switchOff, enableVideoShare;

    /**
     * Armed for 10 seconds by createOnlineProjection and cancelled when the online session starts
     * or on reset. If it fires while still Preparing, it stops the online attempt and reports
     * failure.
     */
    public Runnable onlineTimeoutTask = new Runnable() {
        @Override
        public final void run() {
            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "Online create timeout called");
            // A late firing after the session started or was reset must do nothing, so any status
            // other than Preparing returns early.
            if (FocusConstants.AppShareStatus.Preparing != ProjectionEngine.this.shareStatus) {
                return;
            }
            ProjectionEngine.this.stopOnlineProjection();
            ProjectionEngine.this.handleLocalShareFailure("start_online_timeout");
        }
    };

    /**
     * Armed after the local projection request: 10 seconds when the receiver answered the
     * device-info query, 3 seconds otherwise. It either falls back to an online session or reports
     * the failure.
     */
    public Runnable localTimeoutTask = new Runnable() {
        @Override
        public final void run() {
            ProjectionEngine.logWithTag("CreateTimeout", "Local create timeout called mPrepareState:" + String.valueOf(ProjectionEngine.this.prepareState));
            if (FocusConstants.AppShareStatus.Preparing != ProjectionEngine.this.shareStatus) {
                return;
            }
            // Native capture only needs stopping once the projection request has gone out; earlier
            // in preparation there is nothing to stop.
            if (AppSharePrepareState.Prepare_ShareReq == ProjectionEngine.this.prepareState) {
                ProjectionEngine.this.stopCapture("start_timeout");
            }
            // With the fallback switch on, the attempt switches to online mode and retries through
            // the server; shareStatus stays Preparing, so onlineTimeoutTask still governs the
            // retry.
            if (ProjectionEngine.this.mcsFallbackEnabled) {
                FocusConstants.markOnlineFallback();
                ProjectionEngine.this.onlineMode = true;
                ProjectionState.getInstance().isOnline = ProjectionEngine.this.onlineMode;
                ProjectionEngine.logWithTag("CreateTimeout", "called startOnlineProjection when Local create timeout ");
                ProjectionEngine.this.startOnlineProjection(ProjectionEngine.this.currentDevice);
            } else {
                ProjectionEngine.logWithTag("CreateTimeout", "OnlineProjection not work");
                ProjectionEngine.this.handleLocalShareFailure("start_timeout");
            }
        }
    };

    /**
     * Bridges the P2P engine into the engine's state machine. Start and stop are reported to
     * analytics only on real transitions of p2pConnected, so repeated callbacks do not count
     * twice.
     */
    private TeleP2pProjectionInterface.ProjectionStatusListener p2pStatusListener = new TeleP2pProjectionInterface.ProjectionStatusListener() {
        @Override
        public final void onStart() {
            ProjectionEngine.logWithTag(ProjectionEngine.LOG_TAG, "[onStart]");
            // Only the first onStart of a connection is reported; p2pConnected is still false only
            // at that point.
            if (!ProjectionEngine.this.p2pConnected) {
                ProjectionReporter.reportStart("p2p", ProjectionEngine.this.shareInfo);
            }
            ProjectionEngine.this.p2pConnected = true;
            // Reuses the native client's accept handling, so a P2P start follows the same path to
            // Running as a local one.
            ProjectionEngine.this.pwpCallback.onAcceptProjection();
        }

        @Override
        public final void onStartCapture() {
            ProjectionEngine.logWithTag(ProjectionEngine.LOG_TAG, "[onStartCapture]");
        }

        @Override
        public final void onStop(int i) {
            ProjectionEngine.logWithTag(ProjectionEngine.LOG_TAG, "[onStop]" + String.valueOf(i));
            // Reports the stop only if a start was seen, which keeps start and stop counts paired.
            if (ProjectionEngine.this.p2pConnected) {
                ProjectionReporter.reportStop("p2p", ProjectionEngine.this.shareInfo, i);
            }
            // A stop during Preparing means the start never completed and is handled as a start
            // failure. A stop while Running is a disconnect and goes to the error-flavoured stop
            // dialog.
            if (FocusConstants.AppShareStatus.Preparing == ProjectionEngine.this.shareStatus) {
                ProjectionEngine.this.reportLocalShareFailure("start_online");
            } else if (FocusConstants.AppShareStatus.Running == ProjectionEngine.this.shareStatus) {
                ProjectionEngine.onProjectionStopped(ProjectionEngine.this, true);
            }
            ProjectionEngine.this.p2pConnected = false;
        }

        @Override
        public final void onError(int i) {
            ProjectionEngine.logWithTag(ProjectionEngine.LOG_TAG, "[onError]" + String.valueOf(i));
            // An error only clears the connection flag; it is left to onStop or a timeout to move
            // the status.
            ProjectionEngine.this.p2pConnected = false;
        }
    };

    /**
     * Callback given to the native client in init. The P2P and online listeners also call its
     * onAcceptProjection so every transport reaches Running the same way.
     */
    private PwpClientCallback pwpCallback = new PwpCallback(this);

    /**
     * Receives events from the online session. Stop events are reported to analytics only while
     * onlineMode is set, and the status decides whether an end is a failed start or a disconnect.
     */
    private OnVideoProjectionListener videoProjectionListener = new OnVideoProjectionListener() {
        @Override
        public final void onFinish(int i) {
            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, StringUtils.concat(new String[]{"OnVideoProjectionListener onFinish code=", String.valueOf(i)}));
            // onFinish carries a result code and is treated as an abnormal end, so a Running
            // session goes to the error variant of onProjectionStopped.
            if (ProjectionEngine.this.onlineMode) {
                ProjectionReporter.reportStop("conf", ProjectionEngine.this.shareInfo, i);
            }
            // Finishing before the session ever started cancels the online attempt and reports a
            // start failure.
            if (FocusConstants.AppShareStatus.Preparing == ProjectionEngine.this.shareStatus) {
                ProjectionEngine.this.stopOnlineProjection();
                ProjectionEngine.this.handleLocalShareFailure("start_online");
                return;
            }
            if (FocusConstants.AppShareStatus.Running == ProjectionEngine.this.shareStatus) {
                ProjectionEngine.onProjectionStopped(ProjectionEngine.this, true);
            }
        }

        @Override
        public final void onStart() {
            // The session started, so the pending online timeout must not fire and fail it.
            if (ProjectionEngine.this.onlineTimeoutTask != null) {
                MainThreadHandler.getHandler().removeCallbacks(ProjectionEngine.this.onlineTimeoutTask);
            }
            ProjectionEngine.this.pwpCallback.onAcceptProjection();
        }

        @Override
        public final void onStop() {
            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "OnVideoProjectionListener onStop");
            if (ProjectionEngine.this.onlineMode) {
                ProjectionReporter.reportStop("conf", ProjectionEngine.this.shareInfo, 0);
            }
            // onStop is the normal end, so the disconnect dialog uses the non-error message.
            if (FocusConstants.AppShareStatus.Running == ProjectionEngine.this.shareStatus) {
                ProjectionEngine.onProjectionStopped(ProjectionEngine.this, false);
            }
        }

        @Override
        public final void onAddRemoteProjection(int i) {
            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, StringUtils.concat(new String[]{"onAddRemoteProjection code=", String.valueOf(i)}));
        }
    };

    /**
     * Private, so the only instance is the one made by InstanceHolder; projection config is loaded
     * once, when that instance is created.
     */
    private ProjectionEngine() {
        ProjectionConfig.getInstance().load();
    }

    /**
     * Lazy singleton: the JVM creates the holder's instance on first access, and class
     * initialization runs only once even across threads.
     */
    public static ProjectionEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only "1080p" and "720p" (any case) change the strategy. Null or any other value keeps the
     * previous choice, because equalsIgnoreCase is called on the literal. For example, "1080P"
     * gives CLARITY_FIRST and "4k" leaves it unchanged.
     */
    private void setAdaptionStrategy(String resolution) {
        if ("1080p".equalsIgnoreCase(resolution)) {
            this.adaptionStrategy = PwpClient.ADAPTION_STRETEGY.CLARITY_FIRST;
        } else if ("720p".equalsIgnoreCase(resolution)) {
            this.adaptionStrategy = PwpClient.ADAPTION_STRETEGY.FLUENCY_FIRST;
        }
    }

    /**
     * Public entry point. It maps the resolution, makes sure the native libraries are ready (which
     * may show a download dialog) and then calls beginProjection with a fresh device object
     * holding the code and audio choice.
     */
    public final void startProjection(final String castCode, String resolution, final Boolean enableAudio) {
        logWithTag("startProjectionReq", "发起投屏 " + String.valueOf(castCode));
        setAdaptionStrategy(resolution);
        checkSoReady(new ApiEventListener() {
            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onDataReceived(Object data) {
                Boolean soReady = (Boolean) data;
                // Proceeds only if loading succeeded and the activity can still show UI; a start
                // request that arrives while a session is active is only logged.
                if (soReady != null && soReady.booleanValue() && ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                    // Only an Idle engine may begin a session; otherwise timers and callbacks of
                    // the running session would be mixed with the new one.
                    if (ProjectionEngine.this.shareStatus == FocusConstants.AppShareStatus.Idle) {
                        ProjectionEngine.logWithTag("startProjectionReq", "so load success");
                        if (!TextUtils.isEmpty(null)) {
                            ProjectionEngine.enableQuickProjection(ProjectionEngine.this);
                        }
                        FocusDeviceObject focusDeviceObject = new FocusDeviceObject();
                        focusDeviceObject.deviceCastCode = castCode;
                        focusDeviceObject.enableAudio = enableAudio;
                        ProjectionEngine.beginProjection(ProjectionEngine.this, focusDeviceObject);
                        return;
                    }
                    ProjectionEngine.logWithTag("startProjectionReq", "projectionStatus not Idle :" + String.valueOf(ProjectionEngine.this.shareStatus));
                    return;
                }
                // A declined or failed library load leaves the engine Idle and notifies the status
                // handler.
                ProjectionEngine.this.updateProjectionStatus(FocusConstants.AppShareStatus.Idle);
                ProjectionEngine.logWithTag("startProjectionReq", "so load failed");
            }

            @Override
            public void onException(String code, String reason) {
                // For an unsupported OS version the user gets a one-button dialog after a
                // one-second delay, and only if the message text exists and the activity is alive.
                // Other exceptions are only logged.
                if (FocusConstants.isVersionUnsupported()) {
                    ProjectionEngine.logWithTag("startProjectionReq", "so load exception:版本不可用");
                    Activity activity = ProjectionEngine.this.activity;
                    String message = AppContextHolder.getInstance().getContext().getString(R.string.dt_init_fail);
                    if (!TextUtils.isEmpty(message) && ActivityUtils.isActivityAlive(activity)) {
                        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                        builder.setMessage(message);
                        builder.setNegativeButton(R.string.dt_common_i_know, new KnowClickListener(builder));
                        // ShowDialogTask presumably shows the built dialog on the activity once
                        // the delay passes.
                        MainThreadHandler.getHandler().postDelayed(new ShowDialogTask(activity, builder), 1000L);
                    }
                } else {
                    ProjectionEngine.logWithTag("startProjectionReq", "so load exception:" + String.valueOf(reason));
                }
                ProjectionEngine.this.updateProjectionStatus(FocusConstants.AppShareStatus.Idle);
            }
        });
    }

    /**
     * Three outcomes: if the libraries are loaded, it runs init and reports true synchronously; an
     * invalid-version state reports an exception; otherwise the load goes through checkSoWifi, and
     * SoDownloadCallback relays the outcome to the listener.
     */
    private void checkSoReady(ApiEventListener<Boolean> apiEventListener) {
        logWithTag("checkSoReady", "检测so");
        // init must run before reporting success, because beginProjection and everything after it
        // use pwpClient and the config flags that init sets.
        if (this.soLoadManager.soState == SoLoadManager.SoState.Loaded) {
            init();
            apiEventListener.onDataReceived(true);
        } else if (this.soLoadManager.soState == SoLoadManager.SoState.LoadInvaliad) {
            apiEventListener.onException("-1", "Invalid android version");
        } else {
            logMessage(LOG_TAG, StringUtils.concat(new String[]{"checkSoReady --> so not ready"}));
            checkSoWifi(new SoDownloadCallback(this, apiEventListener));
        }
    }

    /**
     * On Wi-Fi the download goes ahead without asking; otherwise the user must confirm it in a
     * dialog first.
     */
    private void checkSoWifi(Callback<Boolean> callback) {
        if (ActivityUtils.isWifiConnected(AppContextHolder.getInstance().getContext())) {
            callback.success(true);
            return;
        }
        logMessage(LOG_TAG, StringUtils.concat(new String[]{"checkSoReady --> is not wifi"}));
        showSoLoadingDialog(callback);
    }

    /**
     * After one second it shows a confirm or cancel dialog with the download size. OK answers
     * success(true), Cancel answers success(false), and a dead activity answers failed(101,
     * "activity_detach").
     */
    private void showSoLoadingDialog(final Callback<Boolean> callback) {
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                    String soSizeText;
                    SoInfo pwpClientSoInfo = DynamicSoManager.getInstance().getSoInfo("pwp_client");
                    SoInfo yuvSoInfo = DynamicSoManager.getInstance().getSoInfo("yuvlibrary");
                    // Adds the sizes of both native libraries; a library with no info counts as
                    // zero, and a total of zero hides the size text.
                    long soSize = (pwpClientSoInfo != null ? pwpClientSoInfo.size : 0L) + (yuvSoInfo != null ? yuvSoInfo.size : 0L);
                    if (soSize > 0) {
                        String[] soSizeParts = new String[3];
                        soSizeParts[0] = " ";
                        // Bytes to megabytes with one decimal: 5,505,024 bytes is 5.25 MB, times
                        // 10 is 52.5, which rounds to 53 and gives " 5.3M ".
                        soSizeParts[1] = String.valueOf(Math.round((1.0f * ((float) soSize)) / 1048576.0f * 10.0f) / 10.0f);
                        soSizeParts[2] = "M ";
                        soSizeText = StringUtils.concat(soSizeParts);
                    } else {
                        soSizeText = "";
                    }
                    String message = AppContextHolder.getInstance().getContext().getString(R.string.and_focus_so_loading_warning, new Object[]{soSizeText});
                    final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(ProjectionEngine.this.activity);
                    builder.setMessage(message);
                    builder.setPositiveButton(AppContextHolder.getInstance().getContext().getString(R.string.dt_common_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "Confirm loading so");
                            builder.dismissDialog();
                            callback.success(true);
                        }
                    });
                    builder.setNegativeButton(AppContextHolder.getInstance().getContext().getString(R.string.dt_common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "Cancel loading so");
                            builder.dismissDialog();
                            // Cancel is still reported as success, with false as the value, so the
                            // caller can tell a refusal from a failure.
                            callback.success(false);
                        }
                    });
                    builder.showDialog();
                    return;
                }
                // Activity gone: the dialog cannot be shown, so the request fails instead of
                // waiting.
                callback.failed(101, "activity_detach", null);
            }
        }, 1000L);
    }

    /**
     * One-time setup. It reads location permission and remote config switches (each with its own
     * default), looks up system services, and initializes the native client with the log bridge
     * and the shared callback.
     */
    final void init() {
        if (this.initialized) {
            logWithTag("init", "failed : has init");
            return;
        }
        logMessage(LOG_TAG, "init");
        // Cached for buildWifiEnvInfo, which reports it as hasPermission, since scan results
        // depend on location permission.
        this.hasLocationPermission = PermissionRequester.hasPermissions(AppContextHolder.getInstance().getContext(), new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
        this.timeoutRecentEnabled = MainModuleInterface.getInstance().getConfigBoolean("sdevice", "config_timeout_recent", false);
        this.netConfigEnabled = MainModuleInterface.getInstance().getConfigBoolean("sdevice", "config_net_config", false);
        this.focusServerShareCodeEnabled = MainModuleInterface.getInstance().getConfigBoolean("sdevice", "focus_server_share_code", true);
        this.mcsFallbackEnabled = MainModuleInterface.getInstance().getConfigBoolean("sdevice", "try_project_with_mcs_after_local_failed_v2", true);
        this.orientationEncodingEnabled = MainModuleInterface.getInstance().getConfigBoolean("sdevice", "orientation_encoding_enable_v2", true);
        this.videoConfProjectionEnabled = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "sdevice", "projection_in_videoconf_v3_android", true);
        this.audioProjectionEnabled = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "sdevice", "android_audio_projection_enable_android", true);
        this.roomsOrientationEnabled = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "sdevice", "windows_rooms_orientation_enable_android", false);
        this.audioSwitchEnabled = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "sdevice", "enable_audio_projection_switch_android", true);
        this.p2pEnabled = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "sdevice", "enable_p2p_projection_v2_android", false);
        // The codec comes from ProjectionConfig, which the constructor loaded.
        this.codecType = ProjectionConfig.getInstance().codecType;
        this.mediaProjectionManager = (MediaProjectionManager) AppContextHolder.getInstance().getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        this.display = ((WindowManager) AppContextHolder.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.pwpClient = PwpClient.getInstance();
        // Native logs go into the same log buffer as Java logs.
        this.pwpClient.setJavaLogcallback(new LogCallback() {
            @Override
            public final void LogPrint(LogCallback.LogLevel logLevel, String tag, String message) {
                ProjectionEngine.logMessage(tag, message);
                // The first native tag seen is kept, and only while logTag is empty.
                if (TextUtils.isEmpty(ProjectionEngine.this.logTag)) {
                    ProjectionEngine.this.logTag = tag;
                }
            }
        });
        // Speaker capture starts from the audio-projection switch; startLocalProjection may later
        // override it per device when the audio switch is on.
        try {
            this.pwpClient.init(AppContextHolder.getInstance().getContext().getApplicationContext(), this.display);
            this.pwpClient.enableSpeakerCapture(this.audioProjectionEnabled);
            this.pwpClient.setPwpClientCallback(this.pwpCallback);
        } catch (ConferenceException e) {
            e.printStackTrace();
        }
        this.nativeLogDir = this.pwpClient.getNativeLogDir();
        // The recent codes are loaded on init so the list is ready before the first save.
        loadRecentCodes();
        this.initialized = true;
    }

    /**
     * Stops whichever transport is active, checked in order: online, then connected P2P, then the
     * native local client. It only stops the transport; status and server state are left to the
     * caller.
     */
    public final void stopProjection(String reason) {
        logMessage(LOG_TAG, "stopProjection");
        if (this.onlineMode) {
            stopOnlineProjection();
        } else if (this.p2pEnabled && this.p2pConnected) {
            stopP2pProjection();
        } else if (this.pwpClient != null) {
            stopCapture(reason);
        }
    }

    /**
     * Native stop result 0 means success, and any other value is logged as an error code.
     * Exceptions are caught and logged so a stop never throws into callbacks or timeout tasks.
     */
    private void stopCapture(String reason) {
        try {
            int stopScreenCapture = this.pwpClient.stopScreenCapture();
            if (stopScreenCapture == 0) {
                logMessage(LOG_TAG, StringUtils.concat(new String[]{"stopProjectorSuccess reson=", reason}));
            } else {
                logMessage(LOG_TAG, StringUtils.concat(new String[]{"stopProjectorFailed: errorCode=", String.valueOf(stopScreenCapture), ",reson=", reason}));
            }
        } catch (Exception e) {
            logWithTag("stopProjection", "exception:" + StringUtils.getStackTrace(e));
            e.printStackTrace();
        }
    }

    // 停止在线投屏
    private void stopOnlineProjection() {
        if (this.onlineProjection != null) {
            this.onlineProjection.stop();
        }
    }

    // 获取最近的投屏码
    private void loadRecentCodes() {
        // Rebuilds recentCodes from the comma-separated preference, skipping empty entries. For
        // example, "12345,,67890" gives two codes. With nothing stored, the existing list is left
        // untouched.
        String storedCodes = PreferenceHelper.getString("focus_key_projection_recents", (String) null);
        if (TextUtils.isEmpty(storedCodes)) {
            return;
        }
        String[] split = storedCodes.split(",");
        if (split == null || split.length <= 0) {
            return;
        }
        // The list is cleared in place rather than replaced, so the storage is reused between
        // loads.
        if (this.recentCodes == null) {
            this.recentCodes = new ArrayList<>();
        } else {
            this.recentCodes.clear();
        }
        for (int i = 0; i < split.length; i++) {
            String code = split[i];
            if (!TextUtils.isEmpty(code)) {
                RecentCode recentCode = new RecentCode(code);
                this.recentCodes.add(recentCode);
            }
        }
    }

    // 唤醒屏幕
    private void acquireWakeLock() {
        // At most one lock is held; releaseWakeLock nulls the field so the next session can create
        // a new one.
        if (this.wakeLock != null) {
            return;
        }
        logMessage(LOG_TAG, "start screen on");
        try {
            this.powerManager = (PowerManager) AppContextHolder.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
            // Keeps the screen bright during capture; ON_AFTER_RELEASE keeps it on a little longer
            // after release. Any failure is caught and printed, so projection still starts.
            this.wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, LOG_TAG);
            if (!this.wakeLock.isHeld()) {
                this.wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message type 5 with no payload, sent with the short 2-second timeouts. The result is null
     * when the receiver cannot be reached or sends nothing back.
     */
    private DeviceInfoModel fetchDeviceInfo(FocusDeviceObject focusDeviceObject) {
        return (DeviceInfoModel) sendSocketRequest(focusDeviceObject, new SocketRequest(5, null), true);
    }

    /**
     * Blocking request-response over TCP port 12345, so it must run off the main thread. It
     * returns the response payload, or null on a bad argument, unusable code, unresolvable
     * address, timeout or I/O error.
     */
    private Object sendSocketRequest(FocusDeviceObject focusDeviceObject, SocketRequest socketRequest, boolean deviceInfoQuery) {
        if (socketRequest != null && focusDeviceObject != null && isCodeUsable(focusDeviceObject.deviceCastCode)) {
            String deviceIp = focusDeviceObject.devIp;
            // Without a known IP, the address is decoded from the cast code; a code that does not
            // parse leaves it empty and the request returns null.
            if (TextUtils.isEmpty(deviceIp)) {
                try {
                    deviceIp = IpResolver.decode(focusDeviceObject.deviceCastCode);
                } catch (NumberFormatException e) {
                    logMessage(LOG_TAG, StringUtils.concat(new String[]{"request exception ", e.getMessage()}));
                }
            }
            if (TextUtils.isEmpty(deviceIp)) {
                Logger.trace(MODULE, LOG_TAG, "12345request ip empth");
                return null;
            }
            // The resolved address is stored on the device so later requests and the native
            // request can use it directly.
            focusDeviceObject.devIp = deviceIp;
            try {
                Socket socket = new Socket();
                // The device-info query uses 2 s for both connect and read, so a missing
                // projector fails fast. Other requests allow 10 s for each.
                socket.connect(new InetSocketAddress(deviceIp, 12345), deviceInfoQuery ? 2000 : 10000);
                socket.setSoTimeout(!deviceInfoQuery ? 10000 : 2000);
                try {
                    SocketCodec.write(socketRequest, socket.getOutputStream());
                    Logger.trace(MODULE, LOG_TAG, "12345request write");
                    SocketRequest response = SocketCodec.read(socket.getInputStream());
                    // A null response frame means there is nothing to return.
                    if (response == null) {
                        socket.close();
                        return null;
                    }
                    Logger.trace(MODULE, LOG_TAG, "12345request read");
                    return response.payload;
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The socket is closed on every path, including timeouts and codec errors.
                    socket.close();
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Picks how to reach the receiver online. If the device already has an IP and a long code,
     * share info decides between starting a session directly and asking for a verification code.
     * Otherwise the server computes the receiver uid from the code and the Wi-Fi environment.
     */
    private void startOnlineProjection(final FocusDeviceObject focusDeviceObject) {
        try {
            logMessage(LOG_TAG, "startOnlineProjection");
            // Five-digit codes and devices without an IP skip share info and always go through the
            // server lookup below.
            if (focusDeviceObject != null && !TextUtils.isEmpty(focusDeviceObject.devIp) && focusDeviceObject.deviceCastCode != null && focusDeviceObject.deviceCastCode.length() != 5) {
                if (this.p2pEnabled) {
                    // With P2P enabled the role field decides: role 1 with a known uid starts the
                    // session, role 2 requires a verification code, and anything else fails the
                    // start.
                    if (focusDeviceObject.deviceUid > 0 && this.shareInfo != null && this.shareInfo.shareRole != null && this.shareInfo.shareRole.intValue() == 1) {
                        createOnlineProjection(focusDeviceObject.deviceUid, this.shareInfo.confId);
                        return;
                    } else if (this.shareInfo != null && this.shareInfo.shareRole != null && this.shareInfo.shareRole.intValue() == 2) {
                        verifyCode(focusDeviceObject.deviceCastCode);
                        return;
                    } else {
                        logWithTag("startOnlineProjection", "fail:" + String.valueOf(this.shareInfo != null ? this.shareInfo.toString() : focusDeviceObject.toString()));
                        handleLocalShareFailure("startOnlineProjection failed: not 5 num shareinfo null");
                        return;
                    }
                } else if (focusDeviceObject.deviceUid > 0 && this.shareInfo != null && this.shareInfo.internetShareResult.intValue() == 1) {
                    createOnlineProjection(focusDeviceObject.deviceUid, this.shareInfo.confId);
                    return;
                } else if (this.shareInfo != null && this.shareInfo.internetShareResult.intValue() == 2) {
                    verifyCode(focusDeviceObject.deviceCastCode);
                    return;
                } else {
                    logWithTag("startOnlineProjection", "fail:" + String.valueOf(this.shareInfo != null ? this.shareInfo.toString() : focusDeviceObject.toString()));
                    handleLocalShareFailure("startOnlineProjection failed: not 5 num shareinfo null");
                    return;
                }
            }
            // Server lookup: it sends the code, both IPs, the current Wi-Fi SSID and BSSID and the
            // Wi-Fi environment, so the server can match the receiver.
            logWithTag("startOnlineProjection", "get ip from server->tryCalcShareUid");
            CalcShareUidParam calcShareUidParam = new CalcShareUidParam();
            calcShareUidParam.inputShareCode = focusDeviceObject.deviceCastCode;
            calcShareUidParam.localIp = AdResourceUtils.getLocalIpAddress();
            // Decoding throws on a malformed code; the Throwable wrapper rethrows it unchecked to
            // the caller.
            calcShareUidParam.remoteIp = IpResolver.decode(focusDeviceObject.deviceCastCode);
            WifiManager wifiManager = (WifiManager) AppContextHolder.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (wifiManager != null) {
                try {
                    wifiInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(wifiManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // Quotes and the system's "<unknown ssid>" placeholder are removed, so
                // "\"Office\"" becomes "Office".
                calcShareUidParam.userWifiSsid = !TextUtils.isEmpty(ssid) ? ssid.replace("\"", "").replace("<unknown ssid>", "") : ssid;
                calcShareUidParam.userWifiBssid = wifiInfo.getBSSID();
            }
            calcShareUidParam.wifiEnvInfo = buildWifiEnvInfo();
            ShareApi.calcShareUid(calcShareUidParam, new ApiEventListener() {
                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onDataReceived(Object data) {
                    CalcShareUidResult calcShareUidResult = (CalcShareUidResult) data;
                    if (ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                        // A missing result or a uid of zero or less counts as a failed lookup.
                        if (calcShareUidResult == null || calcShareUidResult.devUid <= 0) {
                            ProjectionEngine.this.handleLocalShareFailure("startOnlineProjection get shareUid empty");
                            ProjectionEngine.logMessage("startOnlineProjection", "tryCalcShareUid fail: calcShareUidResult->" + String.valueOf(calcShareUidResult));
                            return;
                        }
                        // The uid and service id are kept on the device so terminate and status
                        // uploads can refer to it.
                        focusDeviceObject.deviceUid = calcShareUidResult.devUid;
                        focusDeviceObject.devServId = (int) calcShareUidResult.devServId;
                        ProjectionEngine.this.createOnlineProjection(calcShareUidResult.devUid, null);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    ProjectionEngine.logMessage("startOnlineProjection", "tryCalcShareUid fail:" + code + "," + reason);
                    if (ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                        ProjectionEngine.this.handleLocalShareFailure(StringUtils.concat(new String[]{"startOnlineProjection get shareUid exception:code->", code, "reason->", reason}));
                    }
                }
            });
        } catch (Throwable throwable) {
            // Checked exceptions from the Wi-Fi helpers leave here unchanged, without a throws
            // clause.
            throw rethrowUnchecked(throwable);
        }
    }

    // 验证投屏码
    private void verifyCode(String castCode) {
        logMessage(LOG_TAG, "tryVerfCode ");
        // The helper shows the code-entry UI. On success it is dismissed, but on an invalid answer
        // it stays open for another try.
        final VerfCodeHelper verfCodeHelper = new VerfCodeHelper(this.activity);
        verfCodeHelper.check(castCode, new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                DevShareInfo devShareInfo = (DevShareInfo) o;
                if (ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                    // A missing result or a uid that parses to zero or less shows the retry toast
                    // and keeps the dialog.
                    if (devShareInfo == null || NumberParser.toLong(devShareInfo.devUid, 0L) <= 0) {
                        ActivityUtils.showToast(ProjectionEngine.this.activity.getResources().getString(R.string.dt_focus_oa_invalid_verification_try_again));
                        return;
                    }
                    ProjectionEngine.this.createOnlineProjection(NumberParser.toLong(devShareInfo.devUid, 0L), devShareInfo.confId);
                    // The online session is started before the dialog is dismissed.
                    verfCodeHelper.dismiss();
                }
            }

            @Override
            public void onException(String code, String reason) {
                logWithTag("", "checkServerShare onException :" + code + " reason：" + reason);
                if (ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                    // When both code and reason are null, the server session is terminated and the
                    // engine reset without a failure report; any other exception is a start
                    // failure.
                    if (code == null && reason == null) {
                        ProjectionEngine.this.terminateProjection(ProjectionEngine.this.currentDevice);
                        ProjectionEngine.this.reset();
                        return;
                    }
                    ProjectionEngine.this.handleLocalShareFailure(StringUtils.concat(new String[]{"tryVerfCode exception:code->", code, "reason->", reason}));
                }
            }

            @Override
            public void onProgress(Object o, int i) {
            }
        });
    }

    /**
     * Describes the phone's network for the server: hotspot and its SSID/BSSID, VPN, Wi-Fi on or
     * off, the visible networks and whether location permission was granted. It may throw checked
     * exceptions from the helpers.
     */
    private WifiEnvInfoModel buildWifiEnvInfo() throws Throwable {
        WifiManager wifiManager = (WifiManager) AppContextHolder.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
        WifiEnvInfoModel wifiEnvInfoModel = new WifiEnvInfoModel();
        wifiEnvInfoModel.isCanOpenWifi = true;
        wifiEnvInfoModel.isHotSpotOpen = ActivityUtils.isHotspotEnabled(AppContextHolder.getInstance().getContext());
        if (wifiEnvInfoModel.isHotSpotOpen) {
            WifiConfiguration apConfig = WifiUtil.getApConfiguration(wifiManager);
            if (apConfig != null) {
                HotSpotModel hotSpotModel = new HotSpotModel();
                hotSpotModel.ssid = apConfig.SSID;
                hotSpotModel.bssid = apConfig.BSSID;
                wifiEnvInfoModel.wifiHotSpotInfo = hotSpotModel;
            }
        }
        wifiEnvInfoModel.isVPNOpen = WifiUtil.isVpnOpen();
        // A null WifiManager is treated as Wi-Fi on, so the scan is still attempted.
        if (wifiManager == null || wifiManager.isWifiEnabled()) {
            wifiEnvInfoModel.isWifiOpen = true;
            List<ScanResult> list = null;
            try {
                list = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getScanResults(wifiManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each scan result becomes a WifiModel holding exactly one BSSID; null entries are
            // skipped and an empty scan leaves wifiModels unset.
            if (list != null && list.size() > 0) {
                ArrayList<WifiModel> arrayList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ScanResult scanResult = list.get(i);
                    if (scanResult != null) {
                        WifiModel wifiModel = new WifiModel();
                        wifiModel.ssid = scanResult.SSID;
                        wifiModel.bssids = new ArrayList<>(1);
                        wifiModel.bssids.add(scanResult.BSSID);
                        arrayList.add(wifiModel);
                    }
                }
                wifiEnvInfoModel.wifiModels = arrayList;
            }
        } else {
            wifiEnvInfoModel.isWifiOpen = false;
        }
        wifiEnvInfoModel.hasPermission = this.hasLocationPermission;
        return wifiEnvInfoModel;
    }

    // 创建在线投屏
    private void createOnlineProjection(long deviceUid, String confId) {
        logMessage(LOG_TAG, "creatOnlineProjection ");
        // The start is reported only on the switch into online mode, so a retry inside one online
        // session is not counted again.
        if (!this.onlineMode) {
            ProjectionReporter.reportStart("conf", this.shareInfo);
        }
        this.onlineMode = true;
        ProjectionState.getInstance().isOnline = this.onlineMode;
        if (this.onlineProjection == null) {
            this.onlineProjection = new OnlineProjectionHelper();
        }
        this.onlineProjection.setListener(this.videoProjectionListener);
        // The conference id is passed only when the video-conference switch is on; otherwise the
        // session starts with the receiver uid alone.
        if (this.videoConfProjectionEnabled) {
            this.onlineProjection.start(this.activity, deviceUid, confId);
        } else {
            this.onlineProjection.start(this.activity, deviceUid, null);
        }
        // Cancel, then re-arm: a restart gets a fresh 10-second window instead of two pending
        // timeouts.
        if (this.onlineTimeoutTask != null) {
            MainThreadHandler.getHandler().removeCallbacks(this.onlineTimeoutTask);
            MainThreadHandler.getHandler().postDelayed(this.onlineTimeoutTask, 10000L);
        }
    }

    /**
     * True only if both the app's target SDK and the device are API 29 or higher, and false when
     * there is no activity. It decides whether capture runs in a foreground service and whether a
     * notification is shown.
     */
    private boolean isTargetSdkAtLeast29() {
        ApplicationInfo applicationInfo = this.activity != null ? this.activity.getApplicationInfo() : null;
        return applicationInfo != null && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Starts the local or P2P path. If P2P applies it branches on share info. Otherwise, on a
     * worker thread, it queries the receiver, sets encoding and audio options, sends the native
     * projection request and arms the local timeout.
     */
    private void startLocalProjection(final FocusDeviceObject device) {
        // The P2P path needs the P2P switch, share info that says P2P is supported, and a code
        // that is not five digits.
        if (this.p2pEnabled && device != null && this.shareInfo != null && this.shareInfo.supportP2p != null && this.shareInfo.supportP2p.booleanValue() && !isFiveDigitCode(device.deviceCastCode)) {
            logWithTag("startLocalProjection", "startProjectionV2");
            if (device == null) {
                reportLocalShareFailure("device null");
                logWithTag(LOG_TAG, "[startProjectionV2] failed: device null");
            } else if (this.shareInfo == null) {
                reportLocalShareFailure("shareInfo null");
                logWithTag(LOG_TAG, "[startProjectionV2] failed: share info null");
            } else if (this.shareInfo.supportP2p == null || !this.shareInfo.supportP2p.booleanValue()) {
                reportLocalShareFailure("not support p2p");
                logWithTag(LOG_TAG, "[startProjectionV2] failed: not support p2p");
            } else if (!TextUtils.isEmpty(this.shareInfo.confId)) {
                logWithTag(LOG_TAG, "[startProjectionV2] startOnlineProjection");
                startOnlineProjection(device);
            } else if (this.shareInfo.shareRole == null || this.shareInfo.shareRole.intValue() != 1) {
                ActivityUtils.getThread(LOG_TAG).start(new P2pStartTask(this, new P2pQueryCallback(this, device)));
            } else {
                startP2pProjection(this.shareInfo.devUid.longValue());
            }
        } else if (this.pwpClient == null || device == null || !isCodeUsable(device.deviceCastCode)) {
            logWithTag("startLocalProjection", StringUtils.concat(new String[]{"failed-> client:", this.pwpClient == null ? "null" : "not null", "device:", device != null ? "not null" : "null"}));
            throw new RuntimeException("startLocalProjection exception");
        } else {
            logWithTag("startLocalProjection", StringUtils.concat(new String[]{"begin->device:", device.toString()}));
            // The device query blocks on a socket, so the whole sequence runs off the main thread.
            // UI work inside it is posted back to the main thread.
            ActivityUtils.getThread(LOG_TAG).start(new Runnable() {
                @Override
                public final void run() {
                    if (!ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                        ProjectionEngine.logWithTag("startLocalProjection", "failed: activity destory");
                    } else if (ProjectionEngine.this.pwpClient == null) {
                        ProjectionEngine.logWithTag("startLocalProjection", "failed: client null");
                    } else {
                        // Fills deviceInfo and deviceInfoTime; everything below reads deviceInfo.
                        ProjectionEngine.fetchProjectorInfo(ProjectionEngine.this, device);
                        // Error -101 from the receiver stops the attempt: on the main thread the
                        // user gets a toast, the server session is terminated and the engine
                        // reset.
                        if (ProjectionEngine.this.deviceInfo != null && NumberParser.toInt(ProjectionEngine.this.deviceInfo.errorCode, 0) == -101) {
                            MainThreadHandler.getHandler().post(new Runnable() {
                                @Override
                                public final void run() {
                                    ProjectionEngine.logWithTag("startLocalProjection", "stopProjection by sharing");
                                    if (!ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                                        ProjectionEngine.logWithTag("startLocalProjection", "tip share error failed: activity destory");
                                        return;
                                    }
                                    ActivityUtils.showToast(ProjectionEngine.this.activity.getResources().getString(R.string.dt_focus_cast_sharing_error), 1);
                                    ProjectionEngine.this.terminateProjection(ProjectionEngine.this.currentDevice);
                                    ProjectionEngine.this.reset();
                                }
                            });
                            return;
                        }
                        // Orientation encoding is on only for the listed receiver models that
                        // report AirPlay support (following orientationEncodingEnabled) and for
                        // RoomsWin (following its own switch); every other receiver gets it off.
                        if (ProjectionEngine.this.deviceInfo != null && ProjectionEngine.this.deviceInfo.supportAirplay != null && ("sdm710".equals(ProjectionEngine.this.deviceInfo.device) || "p211".equals(ProjectionEngine.this.deviceInfo.device) || "DingProjector_A2".equals(ProjectionEngine.this.deviceInfo.device) || "MagicCast_M18C".equals(ProjectionEngine.this.deviceInfo.device))) {
                            ProjectionEngine.this.pwpClient.enableOrientationEncoding(ProjectionEngine.this.orientationEncodingEnabled);
                        } else if (ProjectionEngine.this.deviceInfo != null && "RoomsWin".equals(ProjectionEngine.this.deviceInfo.device)) {
                            ProjectionEngine.this.pwpClient.enableOrientationEncoding(ProjectionEngine.this.roomsOrientationEnabled);
                        } else {
                            ProjectionEngine.this.pwpClient.enableOrientationEncoding(false);
                        }
                        // The per-device audio choice overrides the init-time speaker setting only
                        // with the audio switch on, and only when a choice was given.
                        if (ProjectionEngine.this.audioSwitchEnabled) {
                            if (device.enableAudio != null) {
                                ProjectionEngine.this.pwpClient.enableSpeakerCapture(device.enableAudio.booleanValue());
                            }
                            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "startProjector switch audio:" + String.valueOf(device.enableAudio));
                        } else {
                            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "startProjector swich audio failed: not gray");
                        }
                        // Local mode is recorded before the request so status uploads report share
                        // type 1.
                        ProjectionEngine.this.onlineMode = false;
                        ProjectionState.getInstance().isOnline = ProjectionEngine.this.onlineMode;
                        int startIntraProjection;
                        // With a known IP the request goes straight to that address; otherwise the
                        // native client connects using the cast code.
                        if (!TextUtils.isEmpty(device.devIp)) {
                            startIntraProjection = ProjectionEngine.this.pwpClient.requestProjectionEx(true, device.devIp, ProjectionEngine.this.adaptionStrategy, ProjectionEngine.this.codecType, ProjectionEngine.this.timeoutRecentEnabled, ProjectionEngine.this.netConfigEnabled, ProjectionEngine.this.buildNetworkInfo());
                        } else {
                            startIntraProjection = ProjectionEngine.this.pwpClient.requestProjection(device.deviceCastCode, ProjectionEngine.this.adaptionStrategy, ProjectionEngine.this.codecType, ProjectionEngine.this.timeoutRecentEnabled, ProjectionEngine.this.netConfigEnabled, ProjectionEngine.this.buildNetworkInfo());
                        }
                        if (startIntraProjection == 0) {
                            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "startProjectorSuccess");
                        } else {
                            ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "startProjectorFailed errorCode=" + String.valueOf(startIntraProjection));
                        }
                        // From here on, a local timeout must also stop native capture.
                        ProjectionEngine.this.prepareState = AppSharePrepareState.Prepare_ShareReq;
                        ProjectionEngine.queryProjectionInfo(ProjectionEngine.this, device);
                        if (ProjectionEngine.this.localTimeoutTask != null) {
                            MainThreadHandler.getHandler().removeCallbacks(ProjectionEngine.this.localTimeoutTask);
                            // Example: if the receiver answered the query, the timeout is 10
                            // seconds; if it did not, 3 seconds, since it probably cannot be
                            // reached locally.
                            MainThreadHandler.getHandler().postDelayed(ProjectionEngine.this.localTimeoutTask, ProjectionEngine.this.deviceInfo != null ? 10000L : 3000L);
                        }
                    }
                }
            });
        }
    }

    /**
     * True only for non-empty strings exactly five characters long, so "12345" passes and "123456"
     * or null do not.
     */
    static boolean isFiveDigitCode(String code) {
        return !TextUtils.isEmpty(code) && code.length() == 5;
    }

    private void stopP2pProjection() {
        if (this.p2pProjection != null) {
            this.p2pProjection.stopProjection();
        }
    }

    private void startP2pProjection(final long deviceUid) {
        // The P2P engine is fetched and its listener attached only once, then reused by later
        // sessions.
        if (this.p2pProjection == null) {
            this.p2pProjection = TeleP2pProjectionInterface.getInstance();
            this.p2pProjection.setStatusListener(this.p2pStatusListener);
        }
        logWithTag(LOG_TAG, StringUtils.concat(new String[]{"[startP2pProjection]", String.valueOf(deviceUid)}));
        this.p2pProjection.startProjection(this.activity, String.valueOf(deviceUid));
    }

    /**
     * Reports a failed start to the server and then shows the matching failure UI through
     * handleStartFailure, whether the upload succeeds or not. When already Idle it does nothing,
     * so a late report cannot show a second failure.
     */
    final void reportLocalShareFailure(final String errorDesc) {
        if (FocusConstants.AppShareStatus.Idle == this.shareStatus) {
            logWithTag("onStartProjectionFailed", "failed:status is idle");
        } else {
            // The listener is bound to the activity through SpmTracker, and the UI step runs only
            // if the activity is still alive.
            uploadShareStatus(false, errorDesc, SpmTracker.bindActivity(new ApiEventListener() {
                @Override
                public void onDataReceived(Object o) {
                    LocalShareStatusIndicationResult localShareStatusIndicationResult = (LocalShareStatusIndicationResult) o;
                    ProjectionEngine.logWithTag("onStartProjectionFailed", StringUtils.concat(new String[]{"local share status success ", localShareStatusIndicationResult != null ? localShareStatusIndicationResult.toString() : ""}));
                    if (ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                        ProjectionEngine.handleStartFailure(ProjectionEngine.this, errorDesc, localShareStatusIndicationResult);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    ProjectionEngine.logWithTag("onStartProjectionFailed", StringUtils.concat(new String[]{"local share status fail ", code, ",", reason}));
                    if (ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                        ProjectionEngine.handleStartFailure(ProjectionEngine.this, errorDesc, null);
                    }
                }

                @Override
                public void onProgress(Object data, int progress) {
                }
            }, ApiEventListener.class, this.activity));
        }
    }

    /**
     * Builds the network hints for the native request: receiver band and RSSI from the device
     * info, and the phone's band and RSSI from the current Wi-Fi connection. If anything fails,
     * the fields that were not yet set stay at their defaults.
     */
    private NetworkInfo buildNetworkInfo() {
        try {
            NetworkInfo networkInfo = new NetworkInfo();
            try {
                if (this.deviceInfo != null) {
                    Logger.trace(MODULE, LOG_TAG, "generalNetworkInfo not null");
                    networkInfo.receiverRssi = this.deviceInfo.rssi;
                    // lanType 0 is 2.4 GHz, 1 is 5 GHz, 2 is wired, and any other value is
                    // unknown.
                    switch (this.deviceInfo.lanType) {
                        case 0:
                            networkInfo.receiverNetworkType = NetworkType.NetworkType_24g;
                            break;
                        case 1:
                            networkInfo.receiverNetworkType = NetworkType.NetworkType_5g;
                            break;
                        case 2:
                            networkInfo.receiverNetworkType = NetworkType.NetworkType_Wired;
                            break;
                        default:
                            networkInfo.receiverNetworkType = NetworkType.NetworkType_unknown;
                            break;
                    }
                } else {
                    Logger.trace(MODULE, LOG_TAG, "generalNetworkInfo null");
                    networkInfo.receiverNetworkType = NetworkType.NetworkType_unknown;
                }
                Logger.trace(MODULE, LOG_TAG, "generalNetworkInfo " + networkInfo.receiverNetworkType);
                // Any connection that is not 5 GHz is reported as 2.4 GHz.
                WifiInfo connectionInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo((WifiManager) AppContextHolder.getInstance().getContext().getSystemService(Context.WIFI_SERVICE));
                if (connectionInfo != null) {
                    if (WifiUtil.is5GHz(connectionInfo)) {
                        networkInfo.senderNetworkType = NetworkType.NetworkType_5g;
                    } else {
                        networkInfo.senderNetworkType = NetworkType.NetworkType_24g;
                    }
                    networkInfo.senderRssi = connectionInfo.getRssi();
                } else {
                    networkInfo.senderNetworkType = NetworkType.NetworkType_unknown;
                }
            } catch (Exception e) {
                Logger.trace(MODULE, LOG_TAG, StringUtils.concat(new String[]{"generalNetworkInfo exception", e.getMessage()}));
                e.printStackTrace();
            }
            return networkInfo;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Safe to call more than once: the lock is released only while the field is set, then cleared.
     */
    private void releaseWakeLock() {
        logMessage(LOG_TAG, "stop screen on");
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    /**
     * Ends a session locally: it clears transport flags, cancels both timeouts so they cannot fire
     * later, goes back to Idle, hides the floating UI, releases the wake lock, writes the log and
     * stops the capture service.
     */
    public final void reset() {
        this.p2pConnected = false;
        this.onlineMode = false;
        this.prepareState = AppSharePrepareState.Prepare_Idle;
        // Timeouts are cancelled before the status changes, so a timeout already queued finds the
        // engine Idle or does not run at all.
        MainThreadHandler.getHandler().removeCallbacks(this.localTimeoutTask);
        MainThreadHandler.getHandler().removeCallbacks(this.onlineTimeoutTask);
        updateProjectionStatus(FocusConstants.AppShareStatus.Idle);
        ProjectionState.getInstance().reset();
        dismissFloating();
        releaseWakeLock();
        // The log must be written before sessionId is cleared below, because the file is named
        // with it.
        LogFileWriter.write(this.nativeLogDir, logBuilder.toString(), this.sessionId);
        logBuilder.setLength(0);
        Doraemon.getContext().stopService(new Intent(Doraemon.getContext(), CaptureService.class));
        this.currentDevice = null;
        this.sessionId = null;
        this.startTime = 0;
    }

    /**
     * Single place where status changes. It updates the field and the global ProjectionState, then
     * sends a JSON event to the status handler if one is set.
     */
    private void updateProjectionStatus(FocusConstants.AppShareStatus appShareStatus) {
        logWithTag("updateProjectionStatus", "status:" + String.valueOf(appShareStatus));
        this.shareStatus = appShareStatus;
        ProjectionState.getInstance().status = appShareStatus;
        if (this.statusHandler == null) return;
        StatusEvent statusEvent = new StatusEvent();
        if (this.currentDevice != null) {
            statusEvent.castCode = this.currentDevice.deviceCastCode;
        }
        StatusEvent.Detail detail = new StatusEvent.Detail();
        detail.type = "local";
        detail.status = appShareStatus.tag();
        statusEvent.detail = detail;
        // The audio field is 1 or 0, and is sent only when the audio switch is on and the device
        // has an audio choice; otherwise it is left out of the event.
        if (this.audioSwitchEnabled && this.currentDevice != null && this.currentDevice.enableAudio != null) {
            detail.audio = this.currentDevice.enableAudio.booleanValue() ? 1 : 0;
        }
        Logger.log(MODULE, LOG_TAG, "[onStatusCHange]" + new GsonBuilder().create().toJson(statusEvent));
        // A second Gson instance serializes the same event for the handler.
        this.statusHandler.onStatusChange(new GsonBuilder().create().toJson(statusEvent));
    }

    // 停止投屏
    public final void terminateProjection(FocusDeviceObject focusDeviceObject) {
        // Tells the server that this session is over. The caller id is included only for a known
        // positive receiver uid, and the result is only logged.
        ShareTerminateModel shareTerminateModel = new ShareTerminateModel();
        shareTerminateModel.sessionId = this.sessionId;
        shareTerminateModel.creatorId = UserEngine.getInstance().getCurrentUid();
        if (focusDeviceObject != null && focusDeviceObject.deviceUid > 0) {
            shareTerminateModel.callerId = focusDeviceObject.deviceUid;
        }
        logMessage(LOG_TAG, "terminateProjection ");
        ShareApi.terminateShare(shareTerminateModel, new ApiEventListener() {
            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onDataReceived(Object data) {
                ShareTerminateResultModel shareTerminateResultModel = (ShareTerminateResultModel) data;
                // A null code counts as success, like 200; any other code, or no result at all, is
                // logged as a failure.
                if (shareTerminateResultModel != null && (shareTerminateResultModel.code == null || shareTerminateResultModel.code.intValue() == 200)) {
                    ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "Terminate projection success:" + shareTerminateResultModel.result);
                } else {
                    ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "Terminate projection fail " + (shareTerminateResultModel != null ? (Object) shareTerminateResultModel.code : "null"));
                }
            }

            @Override
            public void onException(String code, String reason) {
                ProjectionEngine.logMessage(ProjectionEngine.LOG_TAG, "Terminate projection fail:" + code + "," + reason);
            }
        });
    }

    // 处理投屏失败
    final void handleLocalShareFailure(final String errorDesc) {
        // Like reportLocalShareFailure, but when the server answers reason 21 with a different
        // cast code it retries with that code instead of failing.
        if (FocusConstants.AppShareStatus.Idle == this.shareStatus) {
            logWithTag("onStartProjectionFailed", "failed:status is idle");
        } else {
            uploadShareStatus(false, errorDesc, SpmTracker.bindActivity(new ApiEventListener() {
                @Override
                public void onProgress(Object o, int i) {
                }

                @Override
                public void onDataReceived(Object o) {
                    LocalShareStatusIndicationResult localShareStatusIndicationResult = (LocalShareStatusIndicationResult) o;
                    ProjectionEngine.logWithTag("onStartProjectionFailed", StringUtils.concat(new String[]{"local share status success ", localShareStatusIndicationResult != null ? localShareStatusIndicationResult.toString() : ""}));
                    if (ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                        // Example: the user typed "123456" and the server answers reason 21 with
                        // code "123457". The device code is replaced, a toast says the code was
                        // corrected, and startLocalProjection runs again while the status stays
                        // Preparing.
                        if (localShareStatusIndicationResult != null && localShareStatusIndicationResult.reason.intValue() == 21 && !TextUtils.isEmpty(localShareStatusIndicationResult.code) && ProjectionEngine.this.currentDevice != null && !localShareStatusIndicationResult.code.equalsIgnoreCase(ProjectionEngine.this.currentDevice.deviceCastCode)) {
                            ProjectionEngine.this.currentDevice.deviceCastCode = localShareStatusIndicationResult.code;
                            ActivityUtils.showToast(ProjectionEngine.this.activity.getResources().getString(R.string.dt_focus_cast_code_fixed_tips), 1);
                            ProjectionEngine.this.startLocalProjection(ProjectionEngine.this.currentDevice);
                            return;
                        }
                        ProjectionEngine.handleStartFailure(ProjectionEngine.this, errorDesc, localShareStatusIndicationResult);
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    ProjectionEngine.logWithTag("onStartProjectionFailed", StringUtils.concat(new String[]{"local share status fail ", code, ",", reason}));
                    if (ActivityUtils.isActivityAlive(ProjectionEngine.this.activity)) {
                        ProjectionEngine.handleStartFailure(ProjectionEngine.this, errorDesc, null);
                    }
                }
            }, ApiEventListener.class, this.activity));
        }
    }

    // 报告开始投屏失败
    final void reportStartFailure(final String errorDesc) {
        // Sends failure analytics and raises a local-failure alarm with the session id (empty if
        // none), the start time and the failure text.
        SpmTracker.getUtTracker().ctrlClicked("focus_start_click_fail");
        final Map<String, String> hashMap = new HashMap<>();
        // FLUENCY_FIRST is reported as "1"; CLARITY_FIRST gives "2".
        hashMap.put("resolution", this.adaptionStrategy == PwpClient.ADAPTION_STRETEGY.FLUENCY_FIRST ? "1" : "2");
        hashMap.put("is_succ", "0");
        hashMap.put("result", errorDesc);
        hashMap.put("_field_event_id", "2101");
        hashMap.put("log_ding_version", "1.0");
        hashMap.put("device_type", "focus");
        SpmTracker.getUtTracker().customEvent("Page_Focus_set_focus_code", "Page_Focus_set_focus_code_submit_click_result", hashMap);
        DoraemonUT.uploadClickProps(null, "failed", hashMap, "a2q0r.11900331.1.failed");
        FocusAlarmManager.AlarmInfo alarmInfo = new FocusAlarmManager.AlarmInfo();
        alarmInfo.alarmType = FocusAlarmManager.AlarmType.TYPE_PRJ_LOCAL_FAIL;
        alarmInfo.id = TextUtils.isEmpty(this.sessionId) ? "" : this.sessionId;
        alarmInfo.time = this.startTime;
        alarmInfo.expType = errorDesc;
        FocusAlarmManager.getInstance().submitAlarm(alarmInfo);
    }

    /**
     * Hides both the floating window and the ongoing notification; reset calls it on every session
     * end.
     */
    public static void dismissFloating() {
        FloatingWindowManager.getInstance().hide();
        NotificationHelper.getInstance().cancel();
    }

    /**
     * Uploads this attempt to the server: status (0 for success, 1 for failure), share type, code
     * and IPs, device id, Wi-Fi details and timing. The listener may be null for a success upload.
     */
    private void uploadShareStatus(boolean success, String errorDesc, ApiEventListener<LocalShareStatusIndicationResult> listener) {
        try {
            LocalShareStatusIndicationModel localShareStatusIndicationModel = new LocalShareStatusIndicationModel();
            localShareStatusIndicationModel.sessionId = this.sessionId;
            // Support engine 2 is always the only one listed, the same value beginProjection uses
            // for share queries.
            localShareStatusIndicationModel.status = !success ? 1 : 0;
            localShareStatusIndicationModel.localIp = AdResourceUtils.getLocalIpAddress();
            localShareStatusIndicationModel.supportEngines = new ArrayList<>();
            localShareStatusIndicationModel.supportEngines.add(Integer.valueOf(2));
            // Online sessions report share type 2, local ones 1, read from the global state that
            // createOnlineProjection and startLocalProjection set.
            localShareStatusIndicationModel.shareType = ProjectionState.getInstance().isOnline ? 2 : 1;
            if (this.currentDevice != null) {
                localShareStatusIndicationModel.inputShareCode = this.currentDevice.deviceCastCode;
                localShareStatusIndicationModel.devServiceId = this.currentDevice.devServId;
                // The receiver IP is sent only for a usable code; a decoding error is printed and
                // leaves remoteIp unset.
                if (!TextUtils.isEmpty(this.currentDevice.deviceCastCode) && isCodeUsable(this.currentDevice.deviceCastCode)) {
                    try {
                        localShareStatusIndicationModel.remoteIp = IpResolver.decode(this.currentDevice.deviceCastCode);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.deviceInfo != null) {
                localShareStatusIndicationModel.devId = (long) this.deviceInfo.devId;
            }
            WifiManager wifiManager = (WifiManager) AppContextHolder.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (wifiManager != null) {
                try {
                    wifiInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(wifiManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            localShareStatusIndicationModel.wifiEnvInfo = buildWifiEnvInfo();
            ProjectionInfoModel projectionInfoModel = new ProjectionInfoModel();
            projectionInfoModel.startTime = this.startTime;
            projectionInfoModel.endTime = System.currentTimeMillis();
            // Ping result 1: the receiver answered, and the cost is the time from start to the
            // answer. With startTime 1000 and deviceInfoTime 1350, pingCost is 350.
            if (this.deviceInfo != null) {
                projectionInfoModel.pingCost = (int) (this.deviceInfoTime - this.startTime);
                projectionInfoModel.pingResult = 1;
            } else if (this.deviceInfoTime >= 0) {
                projectionInfoModel.pingCost = (int) (this.deviceInfoTime - this.startTime);
                projectionInfoModel.pingResult = 2;
            } else {
                projectionInfoModel.pingCost = (int) (System.currentTimeMillis() - this.startTime);
                projectionInfoModel.pingResult = 0;
            }
            projectionInfoModel.errorDesc = errorDesc;
            localShareStatusIndicationModel.projectionInfo = projectionInfoModel;
            if (wifiInfo != null) {
                localShareStatusIndicationModel.macAddr = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo.getMacAddress(wifiInfo);
                localShareStatusIndicationModel.userWifi = wifiInfo.getSSID();
                if (!TextUtils.isEmpty(localShareStatusIndicationModel.userWifi)) {
                    localShareStatusIndicationModel.userWifi = localShareStatusIndicationModel.userWifi.replace("\"", "").replace("<unknown ssid>", "");
                }
                localShareStatusIndicationModel.userWifiUuid = wifiInfo.getBSSID();
                localShareStatusIndicationModel.userWifiRssi = wifiInfo.getRssi();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    localShareStatusIndicationModel.userWifiChCenterFrequency = wifiInfo.getFrequency();
                }
                localShareStatusIndicationModel.userWifiTxRate = wifiInfo.getLinkSpeed();
            }
            logMessage(LOG_TAG, StringUtils.concat(new String[]{"upload status ", localShareStatusIndicationModel.localIp, ":", localShareStatusIndicationModel.remoteIp}));
            ShareApi.indicateLocalShareStatus(localShareStatusIndicationModel, listener);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Logs under the engine tag with the given tag in brackets, and also appends a timestamped
     * line to logBuilder; empty messages go only to the logger.
     */
    public static void logWithTag(String tag, String message) {
        Logger.log(MODULE, LOG_TAG, StringUtils.concat(new String[]{"[", tag, "]", message}));
        if (!TextUtils.isEmpty(message) && logBuilder != null) {
            // Keeps the buffer bounded. Above 102400 characters it keeps the first 10240 and the
            // last 1024. For example, 102500 characters shrink to 11264, losing the middle.
            if (logBuilder.length() > 102400) {
                logBuilder.delete(10240, logBuilder.length() - 1024);
            }
            logBuilder.append(DateUtil.formatTime(ActivityUtils.getCurrentTime())).append(":").append("[").append(LOG_TAG).append("]").append("[").append(tag).append("]").append(message).append("\n");
        }
    }

    /**
     * Same as logWithTag, but with the caller's tag as the only bracketed tag.
     */
    public static void logMessage(String tag, String message) {
        Logger.log(MODULE, tag, message);
        if (!TextUtils.isEmpty(message) && logBuilder != null) {
            if (logBuilder.length() > 102400) {
                logBuilder.delete(10240, logBuilder.length() - 1024);
            }
            logBuilder.append(DateUtil.formatTime(ActivityUtils.getCurrentTime())).append(":").append("[").append(tag).append("]").append(message).append("\n");
        }
    }

    /**
     * Applies the server-share-code switch: five-digit codes are always usable, and longer codes
     * only when the switch is on.
     */
    private boolean isCodeUsable(String content) {
        return isCodeValid(content, this.focusServerShareCodeEnabled);
    }

    /**
     * Example: "123456" is valid with enabled true and invalid with enabled false; an empty or
     * null code is never valid.
     */
    private static boolean isCodeValid(String content, boolean enabled) {
        return !TextUtils.isEmpty(content) && (content.length() == 5 || enabled);
    }

    /**
     * SSID for the share-info query: the connected Wi-Fi network cleaned of quotes, or else the
     * raw hotspot SSID when a hotspot is on, or else null. A null WifiManager and any exception
     * both give null.
     */
    static String getSsid() {
        try {
            try {
                WifiManager wifiManager = (WifiManager) AppContextHolder.getInstance().getContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiManager.getConnectionInfo(wifiManager);
                    // The connection info is used only while Wi-Fi is actually connected;
                    // otherwise the hotspot is checked instead.
                    if (wifiInfo != null && ActivityUtils.isWifiConnected(AppContextHolder.getInstance().getContext())) {
                        String ssid = wifiInfo.getSSID();
                        return !TextUtils.isEmpty(ssid) ? ssid.replace("\"", "").replace("<unknown ssid>", "") : ssid;
                    }
                    if (ActivityUtils.isHotspotEnabled(AppContextHolder.getInstance().getContext())) {
                        WifiConfiguration apConfig = WifiUtil.getApConfiguration(wifiManager);
                        if (apConfig != null) {
                            return apConfig.SSID;
                        }
                    }
                }
            } catch (Exception e) {
                logMessage(LOG_TAG, StringUtils.concat(new String[]{"getSsid:", e.toString()}));
            }
            return null;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Refreshes the floating window for Preparing or Running and leaves it alone when Idle. With
     * shouldUpdate it also shows the window and, below API 29 targets, the notification.
     */
    public final void updateFloatingInfo(boolean shouldUpdate) {
        logMessage(LOG_TAG, "updateFloatingInfo");
        if (this.shareStatus != FocusConstants.AppShareStatus.Idle) {
            FloatingInfo floatingInfo = new FloatingInfo();
            floatingInfo.type = 1;
            String title = null;
            if (this.shareStatus == FocusConstants.AppShareStatus.Preparing) {
                title = AppContextHolder.getInstance().getContext().getString(R.string.dt_focus_local_connecting);
            } else if (this.shareStatus == FocusConstants.AppShareStatus.Running) {
                title = AppContextHolder.getInstance().getContext().getString(R.string.dt_projection_projecting_title);
            }
            if (!TextUtils.isEmpty(title)) {
                floatingInfo.title = title;
            }
            FloatingWindowManager.getInstance().update(floatingInfo);
            // refreshFloatingInfo passes false, so it only updates the content and never makes the
            // window appear.
            if (shouldUpdate) {
                FloatingWindowManager.getInstance().show();
                // On API 29+ targets the foreground capture service is used instead of this
                // notification.
                if (this.activity != null && !isTargetSdkAtLeast29()) {
                    NotificationHelper.getInstance().show();
                }
            }
        }
    }

    /**
     * Result of the screen-capture permission request. When granted, the capture intent goes to
     * the active transport and the code is saved as recent; when denied, the projection is
     * stopped, terminated on the server and reset.
     */
    public final void setCaptureResult(final Intent intentData, final boolean granted) {
        logMessage(LOG_TAG, "setCaptureResult");
        if (granted) {
            SpmTracker.getUtTracker().ctrlClicked("focus_start_click_success");
            // Online and P2P are checked first, so local capture starts only when neither
            // transport is active.
            if (this.onlineMode) {
                if (this.onlineProjection == null) {
                    this.onlineProjection = new OnlineProjectionHelper();
                }
                if (this.audioSwitchEnabled) {
                    this.onlineProjection.startCaptureWithAudio(intentData, this.currentDevice != null && this.currentDevice.enableAudio != null ? this.currentDevice.enableAudio.booleanValue() : false);
                } else {
                    this.onlineProjection.startCapture(intentData);
                }
                logMessage(LOG_TAG, "startScreenCapture  online really end");
            } else if (this.p2pEnabled && this.p2pConnected) {
                if (this.p2pProjection != null) {
                    this.p2pProjection.startCapture(intentData, NotificationHelper.getInstance().getNotification(), this.audioSwitchEnabled ? this.currentDevice != null && this.currentDevice.enableAudio != null ? this.currentDevice.enableAudio.booleanValue() : false : false);
                } else {
                    logMessage(LOG_TAG, "startScreenCapture  p2p failed: engine null");
                }
            } else if (this.pwpClient != null) {
                trySetLocalCaptureResult(intentData);
            }
            // The wake lock and the recent code are handled after any granted start, whatever the
            // transport.
            acquireWakeLock();
            saveRecentCode(this.currentDevice != null && !TextUtils.isEmpty(this.currentDevice.deviceCastCode) ? this.currentDevice.deviceCastCode : null);
        } else {
            // Denial ends the session completely; without the terminate call the server would
            // still keep it as active.
            stopProjection("request startScreenCapture really fail");
            terminateProjection(this.currentDevice);
            reset();
        }
    }

    /**
     * On API 29+ targets, capture starts inside the foreground CaptureService, with the permission
     * intent passed as the "data" extra. Otherwise it starts directly.
     */
    private void trySetLocalCaptureResult(final Intent intentData) {
        if (isTargetSdkAtLeast29()) {
            Intent intent = new Intent(this.activity, CaptureService.class);
            intent.putExtra("data", intentData);
            this.activity.startForegroundService(intent);
            logMessage(LOG_TAG, "trySetLocalCaptureResult from service");
        } else {
            startCapture(intentData);
        }
        logMessage(LOG_TAG, "trySetLocalCaptureResult local really end");
    }

    /**
     * Public so that CaptureService can start capture; the intent is also stored in
     * ProjectionState.
     */
    public final void startCapture(Intent intent) {
        if (this.pwpClient != null) {
            this.pwpClient.startScreenCapture(intent);
            ProjectionState.getInstance().captureIntent = intent;
            logMessage(LOG_TAG, "startCapture");
            return;
        }
        logMessage(LOG_TAG, "startCapture failed : client null");
    }

    /**
     * Moves the code to the front of the recent list and saves it. An existing code moves to the
     * front, and a new code is prepended after dropping the last entry when there are three or
     * more. For example, "A,B,C" plus "D" gives "D,A,B", and "A,B,C" plus "B" gives "B,A,C".
     */
    private void saveRecentCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The list is reloaded first so that changes made elsewhere to the preference are not
        // overwritten.
        loadRecentCodes();
        RecentCode recentCode = new RecentCode(code);
        if (this.recentCodes == null || this.recentCodes.isEmpty()) {
            if (this.recentCodes == null) {
                this.recentCodes = new ArrayList<>();
            }
            this.recentCodes.add(recentCode);
        } else {
            int size = this.recentCodes.size();
            // Matching uses RecentCode equality; a list of one matching entry is already in order.
            if (this.recentCodes.contains(recentCode)) {
                if (size > 1) {
                    this.recentCodes.remove(recentCode);
                    this.recentCodes.add(0, recentCode);
                }
            } else {
                if (size >= 3) {
                    this.recentCodes.remove(size - 1);
                }
                this.recentCodes.add(0, recentCode);
            }
        }
        // Null entries are skipped when writing the list back as a comma-separated string.
        DDStringBuilder codesBuilder = DDStringBuilderProxy.getDDStringBuilder();
        for (int i = 0; i < this.recentCodes.size(); i++) {
            RecentCode entry = this.recentCodes.get(i);
            if (entry != null) {
                codesBuilder.append(entry.code);
                if (i != this.recentCodes.size() - 1) {
                    codesBuilder.append(",");
                }
            }
        }
        PreferenceHelper.putString("focus_key_projection_recents", codesBuilder.toString());
    }

    // 页面回到前台: 悬浮窗收起
    public static void resume() {
        // Only hides the floating window; the notification stays.
        FloatingWindowManager.getInstance().hide();
    }

    // 把会话 id 告诉投屏设备
    final void setSessionId() {
        ActivityUtils.getThread(LOG_TAG).start(new SetSessionIdRunnable(this, this.currentDevice));
    }

    /**
     * Starts an online session for the given uid, with the conference id from share info when
     * there is one.
     */
    final void setLocalShareApp(Long devUid) {
        createOnlineProjection(devUid.longValue(), this.shareInfo != null ? this.shareInfo.confId : null);
    }

    /**
     * The static helpers below let other classes in this package reach the engine's private
     * methods and fields.
     */
    static void refreshFloatingInfo(ProjectionEngine engine) {
        engine.updateFloatingInfo(false);
    }

    static void uploadShareSuccess(ProjectionEngine engine) {
        engine.uploadShareStatus(true, null, null);
    }

    static Object requestDevice(ProjectionEngine engine, FocusDeviceObject device, SocketRequest request) {
        return engine.sendSocketRequest(device, request, false);
    }

    static void startP2p(ProjectionEngine engine, long deviceUid) {
        engine.startP2pProjection(deviceUid);
    }

    static void updateStatus(ProjectionEngine engine, FocusConstants.AppShareStatus status) {
        engine.updateProjectionStatus(status);
    }

    static void startLocal(ProjectionEngine engine, FocusDeviceObject device) {
        engine.startLocalProjection(device);
    }

    static DeviceInfoModel queryDeviceInfo(ProjectionEngine engine, FocusDeviceObject device) {
        return engine.fetchDeviceInfo(device);
    }

    static boolean enableQuickProjection(ProjectionEngine engine) {
        engine.quickProjection = true;
        return true;
    }

    /**
     * Starts a session for a non-empty code. It sets the device, clock and session id, moves to
     * Preparing, registers the share with the server, then either goes local for five-digit codes
     * or asks the server about longer codes.
     */
    static void beginProjection(ProjectionEngine engine, FocusDeviceObject focusDeviceObject) {
        if (focusDeviceObject != null && !TextUtils.isEmpty(focusDeviceObject.deviceCastCode)) {
            logWithTag("startProjection", "begin");
            engine.currentDevice = focusDeviceObject;
            // startTime is the base for ping cost and alarm time, so it is set before any request.
            engine.startTime = System.currentTimeMillis();
            // The log buffer starts empty for each attempt, so reset writes only this attempt's
            // lines.
            logBuilder.setLength(0);
            engine.updateProjectionStatus(FocusConstants.AppShareStatus.Preparing);
            long deviceUid = focusDeviceObject.deviceUid;
            // Example id: "android" followed by a random UUID. It is sent with create, status and
            // terminate calls.
            engine.sessionId = StringUtils.concat(new String[]{"android", UUID.randomUUID().toString()});
            LocalShareCreateModel localShareCreateModel = new LocalShareCreateModel();
            localShareCreateModel.creatorId = UserEngine.getInstance().getCurrentUid();
            localShareCreateModel.deviceUid = deviceUid <= 0 ? null : Long.valueOf(deviceUid);
            localShareCreateModel.disconRemoteShare = 1;
            localShareCreateModel.clientSessionId = engine.sessionId;
            // Copied, then cleared, so quick projection applies to this one session only.
            localShareCreateModel.quickProjection = engine.quickProjection;
            engine.quickProjection = false;
            logMessage(LOG_TAG, "createSessionId");
            ShareApi.createLocalShare(localShareCreateModel, new ShareCreateCallback(engine));
            // Five-digit codes go straight to the local path without waiting for the server.
            if (isFiveDigitCode(focusDeviceObject.deviceCastCode)) {
                engine.startLocalProjection(focusDeviceObject);
                return;
            }
            // Longer codes need the server share-code switch; the query's answer is handled by
            // ShareQueryCallback for this device.
            if (engine.focusServerShareCodeEnabled) {
                if (focusDeviceObject != null) {
                    QueryShareInfoParam queryShareInfoParam = new QueryShareInfoParam();
                    queryShareInfoParam.shareCode = focusDeviceObject.deviceCastCode;
                    queryShareInfoParam.ssid = getSsid();
                    queryShareInfoParam.supportEngines = new ArrayList<>();
                    queryShareInfoParam.supportEngines.add(Integer.valueOf(2));
                    if (engine.p2pEnabled) {
                        queryShareInfoParam.forceGetDeviceUid = true;
                    }
                    ShareInfoApi.queryShareInfo(queryShareInfoParam, new ShareQueryCallback(engine, focusDeviceObject));
                }
                return;
            }
            // With the switch off a long code cannot be resolved, so the start fails at once while
            // the status is Preparing.
            ActivityUtils.showToastRes(R.string.dt_focus_cast_code_error);
            logWithTag("startProjection", "failed : is not 5 code, not support 6 code");
            engine.handleLocalShareFailure("is not 5 code, not support 6 code");
            return;
        }
        logWithTag("startProjection", focusDeviceObject == null ? "FocusDeviceObject is null" : "castcode empty");
        ActivityUtils.showToastRes(R.string.dt_focus_input_projection_code);
    }

    /**
     * Reads a boolean switch from the "sdevice" group; an unset switch is false.
     */
    static boolean isGaeaSwitchOn(String key) {
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "sdevice", key, false);
    }

    /**
     * The receiver refused the projection: the message is shown for five seconds if the activity
     * is alive, and the failure is recorded before reset.
     */
    static void onProjectionReject(ProjectionEngine engine, String message) {
        logWithTag("onProjectionReject", message);
        if (ActivityUtils.isActivityAlive(engine.activity)) {
            DtToastTool.show(message, 5000);
        }
        engine.reportStartFailure("user reject");
        engine.reset();
    }

    /**
     * Blocking device query. It marks the query as in progress by clearing deviceInfo and setting
     * the time to -1, then stores the answer and the finish time, whether or not there was an
     * answer.
     */
    static void fetchProjectorInfo(ProjectionEngine engine, FocusDeviceObject device) {
        // Clearing first means a failed query leaves no result from an earlier attempt.
        engine.deviceInfo = null;
        engine.deviceInfoTime = -1L;
        if (device != null) {
            logMessage(LOG_TAG, "fetchProjectorInfo: code=" + device.deviceCastCode);
        } else {
            logMessage(LOG_TAG, "fetchProjectorInfo");
        }
        DeviceInfoModel fetchDeviceInfo = engine.fetchDeviceInfo(device);
        if (fetchDeviceInfo != null) {
            logMessage(LOG_TAG, StringUtils.concat(new String[]{"fetchProjectorInfoSuccess: nick=", fetchDeviceInfo.nick, "devId=", String.valueOf(fetchDeviceInfo.devId), "macAddr=", fetchDeviceInfo.macAddr, " device:", fetchDeviceInfo.device}));
        } else {
            logMessage(LOG_TAG, "fetchProjectorInfoFailed: errorDesc=result null");
        }
        engine.deviceInfo = fetchDeviceInfo;
        engine.deviceInfoTime = System.currentTimeMillis();
        Logger.trace(MODULE, LOG_TAG, "connectTime:" + engine.deviceInfoTime);
    }

    /**
     * Runs ProjectionInfoTask for the device on a worker thread, away from the main thread.
     */
    static void queryProjectionInfo(ProjectionEngine engine, FocusDeviceObject device) {
        ActivityUtils.getThread(LOG_TAG).start(new ProjectionInfoTask(engine, device));
    }

    // 在主线程回调 success
    static void postSuccess(ProjectionEngine engine, Callback callback, Object o) {
        if (callback != null) {
            // Callbacks from worker threads are posted to the main thread; on the main thread they
            // run at once.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                MainThreadHandler.getHandler().post(new CallbackSuccessTask(engine, callback, o));
                return;
            }
            if (callback != null) {
                callback.success(o);
            }
        }
    }

    /**
     * Opens the verification-code dialog; VerifyCodeListener receives the result together with the
     * helper so it can close it.
     */
    static void showInputVerCode(ProjectionEngine engine, String code) {
        logWithTag("showInputVerCode", "start");
        VerfCodeHelper helper = new VerfCodeHelper(engine.activity);
        helper.check(code, new VerifyCodeListener(engine, helper));
    }

    /**
     * Handles the end of a running session on the main thread: analytics, stopping the transport,
     * terminating on the server, a toast and a dialog naming the device, then reset. Calls from
     * other threads are posted to the main thread.
     */
    static void onProjectionStopped(ProjectionEngine engine, boolean isError) {
        // The dialog and toasts must run on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            logMessage(LOG_TAG, "onProjectionStopped");
            if (isError) {
                SpmTracker.getUtTracker().ctrlClicked("focus_local_share_breakoff_error");
            } else {
                SpmTracker.getUtTracker().ctrlClicked("focus_local_share_breakoff_normal");
            }
            // The stop manager is told before the transport is stopped.
            ProjectionStopManager.getInstance().onStopped();
            engine.stopProjection("onProjectionStopped");
            engine.terminateProjection(engine.currentDevice);
            FocusDeviceObject device = engine.currentDevice;
            if (device != null) {
                String deviceNick = device.deviceNick;
                if (TextUtils.isEmpty(deviceNick)) {
                    deviceNick = device.deviceCastCode;
                }
                if (device != null && !TextUtils.isEmpty(deviceNick)) {
                    ActivityUtils.showToast(StringUtils.concat(new String[]{"「", deviceNick, "」",
                            AppContextHolder.getInstance().getContext().getString(R.string.dt_focus_projection_disconnect)}));
                }
            }
            // The device nickname is used when set, otherwise the cast code; without either, no
            // dialog is shown.
            FocusDeviceObject dialogDevice = engine.currentDevice;
            if (dialogDevice != null) {
                String deviceNick = dialogDevice.deviceNick;
                if (TextUtils.isEmpty(deviceNick)) {
                    deviceNick = dialogDevice.deviceCastCode;
                }
                if (dialogDevice != null && !TextUtils.isEmpty(deviceNick)) {
                    String title = AppContextHolder.getInstance().getContext().getString(R.string.dt_focus_device_disconnect_title);
                    if (TextUtils.isEmpty(deviceNick)) {
                        deviceNick = null;
                    } else {
                        String language = ActivityUtils.getLanguage();
                        // The first five characters of the language are compared with "zh_CN" to
                        // pick the truncation length.
                        String prefix = !TextUtils.isEmpty(language) && language.length() >= 5 ? language.substring(0, 5) : language;
                        if (Locale.CHINA.toString().equals(prefix)) {
                            // Chinese names are cut after 6 characters, other names after 12. For
                            // example, "MeetingRoomProjector" becomes "MeetingRoomP...".
                            if (deviceNick.length() > 6) {
                                deviceNick = StringUtils.concat(new String[]{deviceNick.substring(0, 6), "..."});
                            }
                        } else if (deviceNick.length() > 12) {
                            deviceNick = StringUtils.concat(new String[]{deviceNick.substring(0, 12), "..."});
                        }
                    }
                    int messageRes = isError ? R.string.and_focus_local_disconnect_exp : R.string.and_focus_local_disconnect;
                    String message = AppContextHolder.getInstance().getContext().getString(messageRes, deviceNick);
                    String negativeText = AppContextHolder.getInstance().getContext().getString(R.string.dt_common_i_know);
                    if (!TextUtils.isEmpty(message) && (!TextUtils.isEmpty(null) || !TextUtils.isEmpty(negativeText))
                            && ActivityUtils.isActivityAlive(engine.activity)) {
                        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(engine.activity);
                        if (!TextUtils.isEmpty(title)) {
                            builder.setTitle(title);
                        }
                        builder.setMessage(message);
                        if (!TextUtils.isEmpty(null)) {
                            builder.setPositiveButton((CharSequence) null, new DisconnectConfirmListener(engine, builder, dialogDevice));
                        }
                        if (!TextUtils.isEmpty(negativeText)) {
                            builder.setNegativeButton(negativeText, new DisconnectDismissListener(engine, builder));
                        }
                        builder.showDialog();
                    }
                }
            }
            // Reset is called last, so the dialog and the terminate request still see the current
            // device and session id.
            engine.reset();
            return;
        }
        // Posts a task with the same engine and error flag to the main thread.
        MainThreadHandler.getHandler().post(new ProjectionStoppedTask(engine, isError));
    }

    /**
     * Shows the failure UI chosen by the server's reason code, then records the failure and
     * resets. Reasons 31, 11, 12, 21 and 22 get a detailed dialog; anything else gets the generic
     * failure dialog.
     */
    static void handleStartFailure(ProjectionEngine engine, String errorDesc, LocalShareStatusIndicationResult result) {
        logMessage(LOG_TAG, errorDesc);
        // A null result, for example when the status upload itself failed, always uses the generic
        // branch.
        if (result != null && result.reason.intValue() != 0 && (result.reason.intValue() == 31
                || result.reason.intValue() == 11 || result.reason.intValue() == 12 || result.reason.intValue() == 21
                || result.reason.intValue() == 22)) {
            ProjectionDetailFailDialog dialog = new ProjectionDetailFailDialog(engine.activity);
            dialog.closeListener = new DetailFailCloseListener(engine, dialog);
            dialog.confirmListener = new DetailFailActionListener(engine, result, dialog);
            // Reason 31 shows the network-isolation dialog with its fix instructions.
            if (31 == result.reason.intValue()) {
                dialog.title = engine.activity.getResources().getString(R.string.dt_focus_wifi_isolute);
                dialog.actionText = engine.activity.getResources().getString(R.string.dt_focus_wifi_isolute_fix_method);
                dialog.tips = engine.activity.getResources().getString(R.string.dt_focus_wifi_isolute_tips);
                dialog.icon = engine.activity.getResources().getDrawable(R.drawable.icon_geli);
                Map<String, String> map = new HashMap<>();
                map.put("_field_event_id", "2101");
                map.put("log_ding_version", "1.0");
                map.put("device_type", "focus");
                DoraemonUT.uploadClickProps(null, "failed_network_isolated", map,
                        "a2q0r.11900331.1.failed_network_isolated");
            } else if (11 != result.reason.intValue() && 12 != result.reason.intValue()) {
                if (22 == result.reason.intValue() || 21 == result.reason.intValue()) {
                    dialog.title = engine.activity.getResources().getString(R.string.dt_focus_cast_code_error);
                    dialog.tips = engine.activity.getResources().getString(R.string.dt_focus_cast_code_tips);
                    dialog.actionText = engine.activity.getResources().getString(R.string.dt_focus_re_enter);
                    dialog.icon = engine.activity.getResources().getDrawable(R.drawable.icon_input);
                    Map<String, String> map = new HashMap<>();
                    map.put("_field_event_id", "2101");
                    map.put("log_ding_version", "1.0");
                    map.put("device_type", "focus");
                    DoraemonUT.uploadClickProps(null, "failed_error_code", map, "a2q0r.11900331.1.failed_error_code");
                }
            } else {
                dialog.title = engine.activity.getResources().getString(R.string.dt_focus_wifi_differ);
                dialog.tips = engine.activity.getResources().getString(R.string.dt_focus_wifi_differ_tips);
                dialog.actionText = engine.activity.getResources().getString(R.string.dt_focus_wifi_set);
                // Reasons 11 and 12 show the different-Wi-Fi dialog; for reason 11 it also names
                // the receiver's network when the server sent an SSID.
                if (11 == result.reason.intValue() && !TextUtils.isEmpty(result.ssid)) {
                    dialog.wifiName = engine.activity.getResources().getString(R.string.dt_focus_wifi_name) + result.ssid;
                }
                dialog.icon = engine.activity.getResources().getDrawable(R.drawable.icon_wifi);
                Map<String, String> map = new HashMap<>();
                map.put("_field_event_id", "2101");
                map.put("log_ding_version", "1.0");
                map.put("device_type", "focus");
                DoraemonUT.uploadClickProps(null, "failed_error_wifi", map, "a2q0r.11900331.1.failed_error_wifi");
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            // The generic dialog appears only when the device has a nickname or code to refer to;
            // the analytics event is sent either way.
            Map<String, String> map = new HashMap<>();
            map.put("_field_event_id", "2101");
            map.put("log_ding_version", "1.0");
            map.put("device_type", "focus");
            DoraemonUT.uploadClickProps(null, "failed_other", map, "a2q0r.11900331.1.failed_other");
            Activity activity = engine.activity;
            FocusDeviceObject device = engine.currentDevice;
            if (device != null) {
                String deviceNick = device.deviceNick;
                if (!TextUtils.isEmpty(TextUtils.isEmpty(deviceNick) ? device.deviceCastCode : deviceNick)) {
                    ProjectionFailDialog dialog = new ProjectionFailDialog(activity);
                    dialog.closeListener = new FailCloseClickListener(dialog);
                    dialog.confirmListener = new FailConfirmClickListener(activity, dialog);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }
        // Every branch records the failure and resets the engine back to Idle.
        engine.reportStartFailure(errorDesc);
        engine.reset();
    }

    // 不声明受检异常而重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time. Callers leave
        // T to be inferred as RuntimeException, so even a checked exception leaves without a
        // throws clause. The declared return type lets callers write "throw rethrowUnchecked(e)"
        // so the compiler sees that path end.
        throw (T) thrown;
    }

    /**
     * Stages within Preparing. reset returns to Prepare_Idle, startLocalProjection sets
     * Prepare_ShareReq, and localTimeoutTask checks for it.
     */
    enum AppSharePrepareState {
        Prepare_Idle,
        Prepare_RpcReq,
        Prepare_IpReq,
        Prepare_ShareReq,
        Prepare_ShareComplete,
        Prepare_ShareFail
    }

    /**
     * Holder for the lazy singleton: the instance is built the first time getInstance reads
     * INSTANCE.
     */
    static final class InstanceHolder {
        public static ProjectionEngine INSTANCE = new ProjectionEngine();

        private InstanceHolder() {
        }
    }
}

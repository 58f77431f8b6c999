/*
 * Implements the projection plugin interface by handing each call to shared singletons.
 * ProjectionEngine holds the share status, the current device, the native client and the host
 * activity. ProjectionState and PrivacyOverlayManager track sharing and the privacy cover, while
 * AppPromptManager and PushHandlers hold prompt and push state. init makes floating windows and
 * popups ask about the privacy cover before they show, and initProjection loads the native library
 * and the codec setting when projection is allowed. attachActivity binds the engine to the
 * projection page; detachActivity unbinds it and, unless a share is running, releases the native
 * side.
 */
package com.alibaba.android.projection.impls;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowManager;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.DDPopupWindowManager;
import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.projection.activity.FocusProjectionActivity;
import com.alibaba.android.projection.activity.TransferActivity;
import com.alibaba.android.projection.data.FocusConstants;
import com.alibaba.android.projection.manager.CancelPromptListener;
import com.alibaba.android.projection.manager.OpenSettingsListener;
import com.alibaba.android.projection.manager.ProjectionEngine;
import com.alibaba.android.projection.manager.SoLoadCallback;
import com.alibaba.android.projection.manager.SoLoadManager;
import com.alibaba.android.projection.widget.PrivacyView;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.projection.FocusInterface;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.AppPromptManager;
import unnamed.ProjectionConfig;
import unnamed.FloatPermissionHelper;
import unnamed.Logger;
import unnamed.MainThreadHandler;
import unnamed.NativeLogUploader;
import unnamed.PopupWindowHolder;
import unnamed.PreferenceHelper;
import unnamed.PrivacyDismissListener;
import unnamed.PrivacyOverlayManager;
import unnamed.ProjectionRecords;
import unnamed.PushHandlers;
import unnamed.R;
import unnamed.ProjectionState;

@RegisterPlugin("module_focus_impl")
public class FocusInterfaceImpl extends FocusInterface {
    private static final String TAG = FocusInterfaceImpl.class.getSimpleName();
    /**
     * Set only through setPrivacyFlag; it gates isPrivacyProtected but is not read by
     * isPrivacyShowing.
     */
    private boolean privacyEnabled = false;

    /**
     * Both delegates call isPrivacyShowing each time something asks to show, so the answer follows
     * the share state at that moment rather than the state when init ran.
     */
    @Override
    public void init(Application app) {
        // 设置悬浮窗口的显示代理
        FloatWindowManager.getInstance().showDelegate = new FloatWindowManager.ShowDelegate() {
            @Override
            public final boolean canShow() {
                return !isPrivacyShowing();
            }
        };
        PopupWindowHolder.getInstance().showDelegate = new DDPopupWindowManager.ShowDelegate() {
            @Override
            public boolean canShow() {
                return !isPrivacyShowing();
            }
        };
    }

    @Override
    public void onApplicationCreate() {
        // do nothing for now
    }

    /**
     * 是否可以投屏
     * @return true if enable project
     */
    @Override
    public boolean canProject() {
        // 配置文件不允许投屏
        boolean configClose = ContactInterface.getInstance().getConfigBoolean("projecting_close", false);
        boolean osVersionInvalid = ContactInterface.getInstance().isProjectionRestricted(AppContextHolder.getInstance().getContext());
        // 平板白名单设置
        boolean whiteListEnable = ContactInterface.getInstance().getConfigBoolean("projecting_white_enabled", false);
        // && binds tighter than ||, so this reads (not a pad and whitelist enabled) or (config not
        // closed and OS not restricted); for example, on a phone with projecting_white_enabled
        // true the result is true even when projecting_close is true.
        return !ActivityUtils.isPad() && whiteListEnable || !configClose && !osVersionInvalid;
    }

    @Override
    public void startTransferActivity(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, TransferActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 初始化
     */
    @Override
    public void initProjection() {
        // Returns before any library load when either the config and OS check or the device
        // support check fails, so the codec setting is left as it was.
        if (!canProject() || !FocusConstants.isSupported()) {
            Logger.log("focus", TAG, "No support");
            return;
        }

        // 载入 So
        if (ActivityUtils.isSoLoadAllowed(AppContextHolder.getInstance().getContext()))
            DynamicSoManager.getInstance().load("pwp_client", null);
        // The stored prj_codec_type preference defaults to 0 when unset and is mapped by
        // ProjectionConfig.fromValue into the shared config's codec type.
        ProjectionConfig.getInstance().codecType = ProjectionConfig.fromValue(
                PreferenceHelper.getValue(AppContextHolder.getInstance().getContext(), "prj_codec_type", Integer.valueOf(0)));
    }

    @Override
    public void openProjectionPage() {
        FocusProjectionActivity.start();
    }

    @Override
    public void queryProjectionDevices(final ApiEventListener<List<UserProfileObject>> callback) {
        // The callback is passed unchanged to ProjectionRecords, which delivers the user list to
        // it.
        ProjectionRecords.fetchUsers(callback);
    }

    @Override
    public void clearAppPrompt() {
        AppPromptManager.Holder.INSTANCE.clear();
    }

    @Override
    public void addPushHandler(PushHandler handler) {
        // Handlers are kept in the shared PushHandlers holder rather than in this object, so each
        // must be taken out with removePushHandler.
        PushHandlers.Holder.INSTANCE.add(handler);
    }

    @Override
    public void removePushHandler(PushHandler handler) {
        PushHandlers.Holder.INSTANCE.remove(handler);
    }

    @Override
    public void setStatusHandler(final StatusHandler handler) {
        // Only one status handler is held; setting a new one replaces the previous one, and
        // clearStatusHandler nulls the same field.
        ProjectionEngine.getInstance().statusHandler = handler;
    }

    @Override
    public void clearStatusHandler() {
        ProjectionEngine.getInstance().statusHandler = null;
    }

    @Override
    public boolean isAppSharing() {
        // Both Preparing and Running count as sharing, so callers see true from the moment a share
        // starts preparing.
        return ProjectionState.getInstance().status == FocusConstants.AppShareStatus.Preparing
                || ProjectionState.getInstance().status == FocusConstants.AppShareStatus.Running;
    }

    /**
     * 隐私保护设置==>
     */
    @Override
    public void setPrivacyFlag(boolean enable) {
        privacyEnabled = enable;
    }

    @Override
    public boolean isPrivacyProtected() {
        // Needs all three: the local flag from setPrivacyFlag, an active share, and the sdevice
        // projection_privacy_enable switch, which defaults to false.
        return privacyEnabled && isAppSharing()
                && MainModuleInterface.getInstance().isSwitchOn("sdevice",
                "projection_privacy_enable", false);
    }

    @Override
    public boolean isPrivacyShowing() {
        // Unlike isPrivacyProtected this ignores privacyEnabled, so the cover and the show
        // delegates from init depend only on the share state and the switch.
        return isAppSharing() && MainModuleInterface.getInstance().isSwitchOn("sdevice",
                "projection_privacy_enable", false);
    }

    @Override
    public void bindPrivacyView(FrameLayout root) {
        // Brings the root frame in line with PrivacyOverlayManager: it adds a PrivacyView when the
        // manager is showing but has none, removes it when the manager stopped showing but still
        // holds one, and otherwise leaves the root as it is.
        if (isPrivacyShowing()) {
            // 处理隐私保护的覆盖view
            PrivacyOverlayManager manager = PrivacyOverlayManager.getInstance();
            // The manager's privacyView stands as the single-instance check, so repeated calls
            // while a view exists do not add a second one.
            if (manager.showing && root != null && manager.privacyView == null) {
                manager.privacyView = new PrivacyView(manager.context);
                root.addView(manager.privacyView);
                root.setVisibility(View.VISIBLE);
                manager.privacyView.setOnDismissListener(new PrivacyDismissListener(manager, root));
                return;
            }
            // Clearing privacyView here lets the next showing state create a fresh view through
            // the branch above.
            if (root != null && manager.privacyView != null && !manager.showing) {
                root.setVisibility(View.GONE);
                root.removeAllViews();
                manager.privacyView = null;
            }
        }
    }

    @Override
    public boolean runWithPermission(Context context, String permissionTarget) {
        AppPromptManager manager = AppPromptManager.Holder.INSTANCE;
        // Without overlay permission it only requests it and returns false; the prompt for
        // permissionTarget is not shown by this call. With permission it shows the prompt and
        // returns true.
        if (!PermissionCheckUtil.hasOverlayPermission()) {
            manager.requestPermission(context);
            return false;
        }
        manager.show(permissionTarget);
        return true;
    }

    /**
     * 处理投屏界面逻辑
     */
    @Override
    public void attachActivity(Activity activity) {
        ProjectionEngine engine = ProjectionEngine.getInstance();
        ProjectionEngine.logMessage("ProjectionEngine", "attachActivity");
        engine.activity = activity;
        engine.startTime = 0L;
        ProjectionEngine.logMessage("ProjectionEngine",
                "on-off," + engine.switchOn + "-----" + engine.switchOff + " enableVideoShare:" + engine.enableVideoShare);
        // Created only when the engine has none, so a later attach keeps the existing manager and
        // does not set its callback again.
        if (engine.soLoadManager == null) {
            engine.soLoadManager = new SoLoadManager(activity);
            SoLoadManager soLoadManager = engine.soLoadManager;
            soLoadManager.callback = new SoLoadCallback(engine);
            // The load state is settled once per manager: an already loaded pwp_client gives
            // Loaded, an allowed load starts load(), a disallowed one gives UnLoad, and an
            // unsupported device gives LoadInvaliad; initialized then stops this block from
            // running again.
            if (!soLoadManager.initialized) {
                boolean supported = FocusConstants.isSupported();
                if (supported) {
                    if (DynamicSoManager.getInstance().isLoaded("pwp_client")) {
                        soLoadManager.setState(SoLoadManager.SoState.Loaded);
                    } else if (ActivityUtils.isSoLoadAllowed(soLoadManager.context)) {
                        soLoadManager.load();
                    } else {
                        soLoadManager.setState(SoLoadManager.SoState.UnLoad);
                    }
                } else if (supported) {
                    soLoadManager.setState(SoLoadManager.SoState.Loaded);
                } else {
                    soLoadManager.setState(SoLoadManager.SoState.LoadInvaliad);
                }
                soLoadManager.initialized = true;
            }
        }
        // Resume runs on every attach, whether or not the load manager was just created.
        ProjectionEngine.resume();
    }

    @Override
    public void detachActivity() {
        ProjectionEngine engine = ProjectionEngine.getInstance();
        ProjectionEngine.logMessage("ProjectionEngine", "[detachActivity] status" + engine.shareStatus);
        // Both pending timeout tasks are removed first, whatever the share status, so neither
        // fires after the page has detached.
        if (engine.localTimeoutTask != null) {
            MainThreadHandler.getInstance().removeCallbacks(engine.localTimeoutTask);
        }
        if (engine.onlineTimeoutTask != null) {
            MainThreadHandler.getInstance().removeCallbacks(engine.onlineTimeoutTask);
        }
        // Only a share that is not Running is released here; a Running share is kept and instead
        // goes to updateFloatingInfo(true) in the else branch.
        if (engine.shareStatus != FocusConstants.AppShareStatus.Running) {
            ProjectionEngine.logWithTag("detachActivity", "release");
            try {
                // A share still Preparing is stopped and its device terminated before reset is
                // called.
                if (engine.shareStatus == FocusConstants.AppShareStatus.Preparing) {
                    engine.stopProjection("detach Activity");
                    engine.terminateProjection(engine.currentDevice);
                }
                engine.reset();
                // Needs attachActivity to have created soLoadManager; if it is null the resulting
                // exception lands in the catch below and is only printed.
                SoLoadManager soLoadManager = engine.soLoadManager;
                soLoadManager.callback = null;
                soLoadManager.listener = null;
                // The native client is stopped in order, first capture, then its callback, then
                // terminate, and the field is nulled so later null checks see no client.
                if (engine.pwpClient != null) {
                    engine.pwpClient.setJavaLogcallback(engine.pwpClient);
                    engine.pwpClient.stopScreenCapture();
                    engine.pwpClient.setPwpClientCallback(null);
                    engine.pwpClient.terminate();
                    engine.pwpClient = null;
                }
                // Native logs are uploaded only when a log directory is set; an empty tag falls
                // back to mmpc_pwp.
                if (!TextUtils.isEmpty(engine.nativeLogDir)) {
                    if (TextUtils.isEmpty(engine.logTag)) {
                        engine.logTag = "mmpc_pwp";
                    }
                    NativeLogUploader.upload(engine.nativeLogDir, engine.logTag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Exceptions during release are only printed. initialized is cleared even when release
                // fails part way.
                engine.initialized = false;
            }
        } else if (engine.shareStatus == FocusConstants.AppShareStatus.Running
                || engine.shareStatus == FocusConstants.AppShareStatus.Preparing) {
            engine.updateFloatingInfo(true);
        }
        // Cleared in every branch, so the engine holds no reference to the page after it detaches.
        engine.activity = null;
    }

    @Override
    public void recordEvent(String eventId, String params) {
        // Same as recordEventWithFlag with a null watermark flag.
        recordEventWithFlag(eventId, params, null);
    }

    @Override
    public void recordEventWithFlag(String eventId, String params, Boolean watermarkFlag) {
        // Starts a projection through the engine with the event id, params and watermark flag,
        // then asks the privacy overlay manager to show.
        ProjectionEngine.getInstance().startProjection(eventId, params, watermarkFlag);
        PrivacyOverlayManager.getInstance().show();
    }

    @Override
    public boolean isAudioEnabled() {
        ProjectionEngine engine = ProjectionEngine.getInstance();
        // False when no device is selected.
        return engine.currentDevice != null && engine.currentDevice.enableAudio;
    }

    @Override
    public void stopProjectionFromMiniApp() {
        ProjectionEngine engine = ProjectionEngine.getInstance();
        // Same stop, terminate and reset steps as the Preparing branch of detachActivity, plus
        // hiding the privacy overlay, and run whatever the share status is.
        engine.stopProjection("stop by mini app");
        engine.terminateProjection(engine.currentDevice);
        engine.reset();
        PrivacyOverlayManager.getInstance().hide();
    }

    @Override
    public boolean isProjectionSupported() {
        // Only the device support check; unlike canProject it ignores the remote config and the OS
        // limit.
        return FocusConstants.isSupported();
    }

    @Override
    public String getDeviceCastCode() {
        ProjectionEngine engine = ProjectionEngine.getInstance();
        // Null when no device is selected.
        if (engine.currentDevice != null) {
            return engine.currentDevice.deviceCastCode;
        }

        return null;
    }

    @Override
    public boolean isPreparing() {
        ProjectionEngine engine = ProjectionEngine.getInstance();
        return engine.shareStatus == FocusConstants.AppShareStatus.Preparing;
    }

    @Override
    public boolean checkOverlayPermission() {
        ProjectionEngine engine = ProjectionEngine.getInstance();
        // No dialog is shown when the activity is gone, no float window is needed, or permission
        // is already granted; in that case a Running share goes straight to the floating window.
        // Otherwise a live activity gets a dialog that offers settings or cancel.
        if (!ActivityUtils.isActivityAlive(engine.activity) || !FloatPermissionHelper.isFloatWindowNeeded() || PermissionCheckUtil.hasOverlayPermission()) {
            if (engine.shareStatus == FocusConstants.AppShareStatus.Running) {
                engine.updateFloatingInfo(true);
            }
        } else if (ActivityUtils.isActivityAlive(engine.activity)) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(engine.activity);
            builder.setMessage(R.string.dt_focus_floating_window_warn);
            builder.setPositiveButton(R.string.dt_conference_nav_to_settings,
                    new OpenSettingsListener(engine, builder));
            builder.setNegativeButton(R.string.dt_common_cancel,
                    new CancelPromptListener(engine, builder));
            builder.show();
        }

        // Always true whichever branch ran, so the result does not tell callers whether permission
        // is granted.
        return true;
    }

    @Override
    public boolean resumeProjection() {
        ProjectionEngine.getInstance();

        ProjectionEngine.resume();
        // Always reports true.
        return true;
    }
}

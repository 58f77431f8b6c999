/*
 * Bridges the long-link protocol library's switch interface to the remote config service and sets
 * up that library's startup switches. Plain reads and subscriptions are delegated to the config
 * instance. Flow alarms are routed to one of two alarm calls, and launch state is reduced to a
 * numeric flag. initLwpSwitches pushes gray config values into LWPSwitch and decides QUIC support
 * from a stored conference time. It then subscribes to a config key whose new values go to
 * LWP.refreshAladdin, and registers a local receiver that records conference times.
 * releaseSubscriptions undoes these last two steps through the static id and receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.selrovel.protocol.BaseLWPSwitchProvider;
import com.selrovel.protocol.Config;
import com.selrovel.protocol.LWPSwitch;
import com.selrovel.protocol.android.LWP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The alarm url list belongs to each instance, while the version fields, subscription id and
 * receiver are static and shared.
 */
public final class LwpSwitchProvider extends BaseLWPSwitchProvider {
    // RPC urls whose flow alarms are reported with the extra version info
    private List<String> flowAlarmUrls;
    /**
     * Read once during class initialization and attached to every alarm report.
     */
    public static String sdkVersion;
    public static int sdkVersionCode;

    static {
        LwpSwitchProvider.sdkVersion = AppConfig3.getSdkVersion();
        LwpSwitchProvider.sdkVersionCode = AppConfig3.getSdkVersionCode();
        LwpSwitchProvider.confReceiver = null;
        // -1 marks that no config subscription is active; releaseSubscriptions checks for this
        // value and restores it.
        LwpSwitchProvider.subscribeId = -1L;
    }

    public LwpSwitchProvider() {
        super();
        // A fixed-size list built once per provider and only read by reportFlowAlarm.
        this.flowAlarmUrls = Arrays.asList("/r/Adaptor/UserMixI/getUserProfileByUids", "/r/IDLSend/send", "/r/Adaptor/MoziSignalingAppI/sendSignaling", "/r/Adaptor/UserMixI/getUserProfileByUid", "/r/Adaptor/VpcTbGroup/queryToDoList", "/r/TranslateI/translate", "/r/Adaptor/InteractiveCardI/getInteractiveCard", "/r/AppStatus/switchTo", "/r/Adaptor/MoziConfAppI/heartbeat", "/r/IDLMessageStatus/updateToReadV2", "/r/Adaptor/ContactI/getUserEmployeeInfo", "/r/Adaptor/Translate/translate", "/r/Adaptor/LogHubUploadI/commitLogs", "/r/Adaptor/OAPII/authorize4MicroappWithMiniApp");
    }

    @Override
    public final boolean isLemonSwitchEnable(final String module, final String key, final boolean defaultValue) {
        // Reads by module and key with the caller's default; the versioned overloads below use the
        // config service's versioned getters instead.
        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), module, key, defaultValue);
    }

    @Override
    public final String getLemonSwitchString(final String module, final String key, final String defaultValue) {
        return GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), module, key, defaultValue);
    }

    @Override
    public final boolean isLemonSwitchEnable(final String module, final String key, final boolean defaultValue, final long version) {
        return GaeaConfigInterface.getInstance().getVersionedBoolean(module, key, version, defaultValue, true);
    }

    @Override
    public final String getLemonSwitchString(final String module, final String key, final String defaultValue, final long version) {
        return GaeaConfigInterface.getInstance().getVersionedString(module, key, version, defaultValue, true);
    }

    @Override
    public final long subscribe(final String module, final String key, final SwitchNotifyListener switchNotifyListener, final boolean constant) {
        // The returned id is what unsubscribe later expects, and each change passes through
        // notifySwitchChanged before reaching the listener.
        return GaeaConfigInterface.getInstance().subscribe(module, key,
                (changedModule, changedKey, value, version) -> LwpSwitchProvider.notifySwitchChanged(switchNotifyListener, changedModule, changedKey, value, version));
    }

    /**
     * Drops events that have no listener or an empty module or key, and turns a null version into
     * 0 because the listener takes a primitive long.
     */
    private static void notifySwitchChanged(final SwitchNotifyListener switchNotifyListener, final String module, final String key, final String value, final Long version) {
        if (switchNotifyListener != null && !TextUtils.isEmpty(module) && !TextUtils.isEmpty(key)) {
            switchNotifyListener.onChanged(module, key, value, (version != null) ? version : 0L);
        }
    }

    @Override
    public final void unsubscribe(final long n) {
        GaeaConfigInterface.getInstance().unsubscribe(n);
    }

    @Override
    public final void reportFlowAlarm(final Map<String, String> params) {
        final String[] array = {"user_rpc_abuse"};
        // The alarm is tagged with the rpc_flow type and the user_rpc_abuse statistic label, and
        // the caller's params are attached unchanged.
        final AlarmMessage alarmMessage = new AlarmMessage("rpc_flow", 2021080613);
        alarmMessage.params = params;
        alarmMessage.statisticRequest = new AlarmMessage.StatisticRequestHelper(2, array);
        final GaeaConfigInterface config = GaeaConfigInterface.getInstance();

        // Extra info is attached in two cases: when the error alarm switch is off, or when it is
        // on and the url parameter matches a listed RPC url. With the switch on and url
        // "/r/TranslateI/translate", the loop sets urlMatched and falls through; with "/r/Other",
        // or with null or empty params, the plain alarm is reported and the method returns.
        boolean urlMatched = false;
        if (GaeaConfigInterface.getBoolean(config, "general", "enable_error_rpc_alarm_android", false)) {
            if (params != null && !params.isEmpty()) {
                final String s = params.get("url");
                final Iterator<String> iterator = this.flowAlarmUrls.iterator();
                while (iterator.hasNext()) {
                    // No listed url is null, so a missing url parameter never matches.
                    if (TextUtils.equals(iterator.next(), s)) {
                        urlMatched = true;
                        break;
                    }
                }
            }
            if (!urlMatched) {
                MainModuleInterface.getInstance().reportAlarm(alarmMessage, LwpSwitchProvider.sdkVersionCode);
                return;
            }
        }
        MainModuleInterface.getInstance().reportAlarmWithExtra(alarmMessage, StringDecoder.decode(LwpSwitchProvider.sdkVersion), LwpSwitchProvider.sdkVersionCode);
    }

    @Override
    public final int getLaunchFlag() {
        final boolean launchFinished = LaunchStatusReporter.getInstance().launchFinished;
        final boolean idle = LaunchStatusReporter.getInstance().idle;
        // Gives 1 while launch is unfinished and not idle, 2 once launch has finished but the app
        // is not idle, and 3 whenever idle; for example, launchFinished false with idle true gives
        // 3.
        int n;
        if (!launchFinished && !idle) {
            n = 1;
        }
        else if (launchFinished && !idle) {
            n = 2;
        }
        else {
            n = 3;
        }
        return n;
    }

    public static void initLwpSwitches() {
        // This only ever turns the md5 check on; a false config leaves any earlier true value in
        // place.
        if (MainModuleInterface.getInstance().getConfigBoolean("im", "upload_and_send_msg_check_md5", false)) {
            Config.isSupportUploadMd5 = true;
        }
        // All switch setters sit between injectStart and injectSetup, so new switches belong
        // inside that bracket too.
        LWPSwitch.injectStart();
        LWPSwitch.setLwpNetStatOpt(GrayConfigKeys.getLwpNetStatOpt());
        LWPSwitch.setLwpBackupReqSupport(GrayConfigKeys.getLwpBackupReqSupport());
        LWPSwitch.setLwpBackupReqConfig(GrayConfigKeys.getLwpBackupReqConfig());
        LWPSwitch.setProgressiveConnect(GrayConfigKeys.getProgressiveConnect());
        LWPSwitch.setLwpVipScheduleOpt(GrayConfigKeys.getLwpVipScheduleOpt());
        LWPSwitch.setLwpTranIdSupport(GrayConfigKeys.getLwpTranIdSupport());
        LWPSwitch.setSamsungHeartbeatOpt(GrayConfigKeys.getSamsungHeartbeatOpt());
        final boolean quicEnabled = GrayConfigKeys.getQuicLongLinkSupport();
        final boolean quicAfterConfEnabled = GrayConfigKeys.getQuicLongLinkAfterConfSupport();
        // The conference hour is written by the receiver registered below; while nothing has been
        // stored, recentConf stays false and only the plain QUIC flag counts.
        final String lastConfTime = PreferenceStore.getString(null, getConfOccurTimeKey(), "");
        boolean recentConf = false;
        // QUIC may also be enabled when a conference happened within the configured number of days
        if (!TextUtils.isEmpty(lastConfTime)) {
            final int days = GrayConfigKeys.getQuicLongLinkConfDays();
            final Date parseDate = parseDate(lastConfTime, "yyyy-MM-dd-HH");
            final Calendar instance = Calendar.getInstance();
            // The stored time is cut to the hour. With days = 1 at
            // 14:30, a conference stored as 14:00 yesterday falls before the cutoff of 14:30
            // yesterday, so it is not recent.
            instance.add(Calendar.DATE, days * -1);
            // An unparsable stored value gives null and is treated as no recent conference.
            recentConf = parseDate != null && parseDate.after(instance.getTime());
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                StringUtils.concat(new String[] { "last date ", lastConfTime });
            }
        }
        // For example, quicEnabled false, quicAfterConfEnabled true and a conference inside the
        // window turn QUIC on; the same flags with no stored time leave it off.
        LWPSwitch.setQuicLongLinkSupport(quicEnabled || (quicAfterConfEnabled && recentConf));
        LWPSwitch.setFlowControlConfig(GrayConfigKeys.getFlowControlConfig());
        LWPSwitch.setSupportMultiProcess(GrayConfigKeys.getSupportMultiProcess());
        LWPSwitch.setTokenChangeOpt(GrayConfigKeys.getTokenChangeOpt());
        LWPSwitch.setMessageIPCOpt(GrayConfigKeys.getMessageIpcOpt());
        LWPSwitch.setFlowControlForMultiProcessOpt(GrayConfigKeys.getFlowControlForMultiProcessOpt());
        LWPSwitch.setSlaverConnectionOpt(GrayConfigKeys.getSlaverConnectionOpt());
        LWPSwitch.setIpcCallFrequencyOpt(GrayConfigKeys.getIpcCallFrequencyOpt());
        LWPSwitch.setGaeaLwpReqSupportOpt(GrayConfigKeys.getGaeaLwpReqSupportOpt());
        LWPSwitch.setSlaverRouteOpt(GrayConfigKeys.getSlaverRouteOpt());
        LWPSwitch.setUnknownCacheRouteOpt(GrayConfigKeys.getUnknownCacheRouteOpt());
        LWPSwitch.setLwpIpcAnrOpt(GrayConfigKeys.getLwpIpcAnrOpt());
        LWPSwitch.setLwpServiceAlarmOpt(GrayConfigKeys.getLwpServiceAlarmOpt());
        LWPSwitch.setLwpAppAliveAlarmOpt(GrayConfigKeys.getLwpAppAliveAlarmOpt());
        LWPSwitch.setLwpIpcNotifyOpt(GrayConfigKeys.getLwpIpcNotifyOpt());
        LWPSwitch.setLwpResDeadLockOpt(GrayConfigKeys.getLwpResDeadLockOpt());
        LWPSwitch.setLwpIpcProviderOpt(GrayConfigKeys.getLwpIpcProviderOpt());
        LWPSwitch.setLwpIpcInvalidDowngradeOpt(GrayConfigKeys.getLwpIpcInvalidDowngradeOpt());
        LWPSwitch.setLwpIpcRegisterCallbacksOpt(GrayConfigKeys.getLwpIpcRegisterCallbacksOpt());
        LWPSwitch.setLwpIpcBindServiceExpDowngradeOpt(GrayConfigKeys.getLwpIpcBindServiceExpDowngradeOpt());
        LWPSwitch.setLwpBuildConnectOpt(GrayConfigKeys.getLwpBuildConnectOpt());
        LWPSwitch.setLwpRpcCacheSendingOpt(GrayConfigKeys.getLwpRpcCacheSendingOpt());
        LWPSwitch.setLwpWifiGetConnectionOpt(GrayConfigKeys.getLwpWifiGetConnectionOpt());
        LWPSwitch.setLwpSingleModeOpt(GrayConfigKeys.getLwpSingleModeOpt());
        LWPSwitch.injectSetup();
        try {
            // The id is kept so releaseSubscriptions can cancel it; a failing subscribe is logged
            // and leaves the id unchanged.
            LwpSwitchProvider.subscribeId = GaeaServiceInterface.getInterfaceImpl().subscribe("general", "aladdin_schedule_notify_common", new ConfigNotifyListener() {
                @Override
                public final void onChanged(final String module, final String key, final String value, final Long version) {
                    // A null version is ignored because the task compares it against the stored
                    // version.
                    if ("general".equals(module) && "aladdin_schedule_notify_common".equals(key) && version != null) {
                        final com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread)Doraemon.getArtifact("THREAD");
                        thread.addThread2Group(RimetDDContext.class.getSimpleName());
                        thread.setGroupConcurrents(1);
                        thread.setPriority(Priority.IMMEDIATE);
                        thread.start("aladdin-setting-sub", new Runnable() {
                            @Override
                            public final void run() {
                                // only refresh when a newer config version arrives
                                if (PreferenceStore.getLong(StringUtils.concat(new String[] { "general", "_", "aladdin_schedule_notify_common" }), -1L) < version) {
                                    PreferenceStore.putLong(StringUtils.concat(new String[] { "general", "_", "aladdin_schedule_notify_common" }), version);
                                    AppLog.log("general", null, StringUtils.concat(new Object[] { "Config version", version }));
                                    LWP.refreshAladdin(value);
                                }
                            }
                        });

                    }
                }
            });
        }
        catch (Throwable t) {
            // A subscription failure does not stop the receiver registration that follows.
            AppLog.log("general", null, StringUtils.concat(new String[] { "Config sub exp: ", t.getMessage() }));
        }
        try {
            // Created once and kept static so that releaseSubscriptions can unregister the same
            // object.
            if (LwpSwitchProvider.confReceiver == null) {
                LwpSwitchProvider.confReceiver = new BroadcastReceiver() {
                    @Override
                    public final void onReceive(final Context context, final Intent intent) {
                        if ("com.alibaba.android.rimet.conf.MOZI_CONF_OCCUR".equals(intent.getAction())) {
                            // Stored at hour precision with the same pattern that parseDate reads,
                            // so the two patterns must change together.
                            final String formatDate = formatDate(new Date(), "yyyy-MM-dd-HH");
                            PreferenceStore.putString(null, getConfOccurTimeKey(), formatDate);
                        }
                    }
                };

            }
            final IntentFilter intentFilter = new IntentFilter("com.alibaba.android.rimet.conf.MOZI_CONF_OCCUR");
            // Registered through LocalBroadcastManager, so only broadcasts sent in-process through
            // that manager reach the receiver.
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).registerReceiver(LwpSwitchProvider.confReceiver, intentFilter);
        }
        catch (Exception ex) {
            AppLog.log("general", "register broadcast for conf exp", ex.getMessage());
        }
    }

    /**
     * Shared by the receiver that writes the conference time and by initLwpSwitches, which reads
     * it.
     */
    static String getConfOccurTimeKey() {
        return StringUtils.concat(new String[] { "general", "_", "mozi_conf_occur_time" });
    }

    /**
     * Returns null for null, blank or unparsable text, after trimming leading and trailing spaces.
     * A new SimpleDateFormat is built per call because instances are not thread-safe, and it uses
     * the default locale and time zone.
     */
    private static Date parseDate(final String text, final String pattern) {
        if (text != null) {
            final String trim = text.trim();
            if (trim.length() != 0) {
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                try {
                    return simpleDateFormat.parse(trim);
                }
                catch (ParseException ex) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same default locale and time zone as parseDate, so a stored hour parses back on the
     * same device.
     */
    public static String formatDate(final Date date, final String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    private static BroadcastReceiver confReceiver;
    private static long subscribeId;

    public static void releaseSubscriptions() {
        try {
            // Each resource is reset after release, so a repeated call does nothing and a later
            // initLwpSwitches starts fresh.
            if (LwpSwitchProvider.subscribeId >= 0L) {
                GaeaServiceInterface.getInterfaceImpl().unSubscribe(LwpSwitchProvider.subscribeId);
                LwpSwitchProvider.subscribeId = -1L;
            }
        }
        catch (Throwable t) {
            AppLog.log("general", null, StringUtils.concat(new String[] { "Config unsub exp: ", t.getMessage() }));
        }
        try {
            if (LwpSwitchProvider.confReceiver != null) {
                LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(LwpSwitchProvider.confReceiver);
                LwpSwitchProvider.confReceiver = null;
            }
        }
        catch (Exception ex) {
            AppLog.log("general", "unregister broadcast for conf exp", ex.getMessage());
        }
    }
}

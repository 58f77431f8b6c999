/*
 * Turns remote log-control commands into local actions. registerCommands creates one
 * LogCommandReceiver subclass per command name and registers it. Each receiver's onReceived reads
 * the LogCommand's value as a switch flag, a target process or an argument. The ACCS and UT
 * switches are passed to a logger service: buildCommandIntent builds the intent and
 * StartProcessHelper starts it. The other commands toggle debug logging, write state to the log,
 * start a heap dump or schedule a reboot in the current process.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.util.ALog;
import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkbase.settings.LowPowerSettingsManager;
import com.alibaba.android.dingtalkbase.tools.ProcessRebootManager;
import com.alibaba.android.rimet.biz.home.widget.UnReadCountManager;
import com.alibaba.android.rimet.logswitch.ChannelLoggerService;
import com.alibaba.android.rimet.logswitch.MainProcessLoggerService;
import com.alibaba.android.rimet.logswitch.ToolsProcessLoggerService;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.dingtalk.javaoom.hprof.ManualHeapDumper;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.health.Health;
import com.alibaba.doraemon.impl.health.utils.HealthLogUtil;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Log控制命令接收器
 *
 */
public class LogCommandController {
    /**
     * Volatile so that the double-checked locking in getInstance only lets other threads see a
     * fully constructed controller.
     */
    private static volatile LogCommandController instance = null;

    /**
     * The first check skips the class lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating a controller.
     */
    public static LogCommandController getInstance() {
        if (instance == null) {
            synchronized (LogCommandController.class) {
                if (instance == null) {
                    instance = new LogCommandController();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get the controller.
     */
    private LogCommandController() {
    }

    /** Registers the remote log-control commands with the long link's push command dispatcher. */
    public final void registerCommands(Context context) {
        // Four receivers (open and close for ACCS and for UT) also take the Context, because their
        // handlers start a logger service. The rest act only within this process.
        new OpenAccsCommandReceiver(this, "cmd_open_accs", context).register();
        new LiveDebugLogCommandReceiver(this, "cmd_live_debug_log").register();
        new KillProcessCommandReceiver(this, "cmd_kill_process").register();
        new DumpNotificationSettingCommandReceiver(this, "cmd_dump_notification_setting").register();
        new DumpPowerReportCommandReceiver(this, "cmd_dump_power_report").register();
        new DumpHeapCommandReceiver(this, "cmd_dump_heap").register();
        new CloseAccsCommandReceiver(this, "cmd_close_accs", context).register();
        new OpenUtCommandReceiver(this, "cmd_open_ut", context).register();
        new CloseUtCommandReceiver(this, "cmd_close_ut", context).register();
        new DumpThreadCommandReceiver(this, "cmd_dump_thread").register();
        new ImDebugLogCommandReceiver(this, "cmd_im_debug_log").register();
        new DumpLemonConfigCommandReceiver(this, "cmd_dump_lemon_config").register();
        new DumpGaeaConfigCommandReceiver(this, "cmd_dump_gaea_config").register();
        new DoraemonDebugLogCommandReceiver(this, "cmd_doraemon_debug_log").register();
    }

    /**
     * Sends the open-UT switch to all three logger services (main, :channel and :tools) instead of
     * to one process named by a command value. The two print calls bracket the starts in the ut
     * log.
     */
    public static void enableUtLogging(Context context) {
        Logger.print("ut", "open ut enable");
        StartProcessHelper.startService(context, buildCommandIntent(context, "cmd_open_ut", "main"));
        StartProcessHelper.startService(context, buildCommandIntent(context, "cmd_open_ut", ":channel"));
        StartProcessHelper.startService(context, buildCommandIntent(context, "cmd_open_ut", ":tools"));
        Logger.print("ut", "start process complete");
    }

    /**
     * The process string picks the target service. Null or empty becomes "main", ":tools" selects
     * ToolsProcessLoggerService, and any other value, including ":channel" or an unknown name,
     * falls through to ChannelLoggerService.
     */
    static Intent buildCommandIntent(Context context, String type, String process) {
        if (TextUtils.isEmpty(process)) {
            process = "main";
        }
        Intent intent;
        if ("main".equals(process)) {
            intent = new Intent(context, MainProcessLoggerService.class);
        } else if (":tools".equals(process)) {
            intent = new Intent(context, ToolsProcessLoggerService.class);
        }else{
            intent = new Intent(context,ChannelLoggerService.class);
        }
        // ACCS commands set intent_key_open_accs_log and UT commands set intent_key_open_ut_log,
        // with "1" for open and "0" for close. Any other type returns an intent with no extra. For
        // example, ("cmd_close_ut", ":tools") gives a ToolsProcessLoggerService intent carrying
        // intent_key_open_ut_log="0".
        if ("cmd_open_accs".equals(type)) {
            intent.putExtra("intent_key_open_accs_log", "1");
        } else if ("cmd_close_accs".equals(type)) {
            intent.putExtra("intent_key_open_accs_log", "0");
        } else if ("cmd_open_ut".equals(type)) {
            intent.putExtra("intent_key_open_ut_log", "1");
        } else if ("cmd_close_ut".equals(type)) {
            intent.putExtra("intent_key_open_ut_log", "0");
        }
        return intent;
    }

    /**
     * Handles cmd_open_accs: switches ALog on in this process, then sends the open switch to the
     * process named in the command's value.
     */
    private static final class OpenAccsCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;
        final Context context;

        public OpenAccsCommandReceiver(LogCommandController controller, String command, Context context) {
            super(command);
            this.controller = controller;
            this.context = context;
        }

        @Override
        public final void onReceived(LogCommand value) {
            // A null command is ignored, so nothing is switched or started.
            if (value == null) {
                return;
            }
            // ALog is turned on and setUseTlog(false) is applied here, before the intent goes out.
            // An empty value sends the switch to the main process.
            ALog.a(true);
            ALog.setUseTlog(false);
            StartProcessHelper.startService(context, LogCommandController.buildCommandIntent(context, "cmd_open_accs", value.value));
            // Logged at error level with the command key, a level that passes most logcat filters.
            Log.e("channellog", "channellog:" + value.key);
        }
    }

    /**
     * Handles cmd_live_debug_log: value "1" enables live debug logging, and any other value,
     * including null, disables it.
     */
    private static final class LiveDebugLogCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public LiveDebugLogCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if(value != null) {
                boolean open = "1".equals(value.value);
                LiveInterface.getInterfaceImpl().setDebugLogEnable(open);
            }
        }
    }

    /**
     * Handles cmd_kill_process by scheduling a reboot for when the app is in the background, not
     * by ending the process at once.
     */
    private static final class KillProcessCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public KillProcessCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if (value != null) {
                // Gated by the general-module config kill_process_enable_android, which defaults
                // to true, so the reboot goes ahead unless the config turns it off. The
                // ProcessRebootManager's rebootCallback is handed to BackgroundRebootHelper.
                if (GaeaConfigInterface.getBooleanConfig(GaeaConfigInterface.getInterfaceImpl(), Module.GENERAL.getValue(), "kill_process_enable_android", true)) {
                    Logger.log("dingtalkbase", "", "channellog cmd_kill_process");
                    ProcessRebootManager manager = ProcessRebootManager.getInstance();
                    BackgroundRebootHelper.log("try reboot when be background", false);
                    BackgroundRebootHelper.rebootWhenBackground(manager.rebootCallback);
                }

            }
        }
    }

    /**
     * Handles cmd_dump_notification_setting. It writes lines under the base tag for smart push,
     * notification enable, silence mode, message type and low power, then dumps the unread counts.
     * The command's value is not read.
     */
    private static final class DumpNotificationSettingCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public DumpNotificationSettingCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if (value != null) {
                // One catch of Throwable covers every lookup, so a failure stops the dump part-way
                // but never leaves onReceived.
                try {
                    String fallback = "none";
                    Logger.log("base", "", " ------- start dump notification setting -------");
                    String text = String.valueOf(SwitchConfig.getInstance().getBooleanValue("im", "xpn_smart_push_enable", false));
                    Logger.log("base", "", " smart push=" + text);
                    // text stays "none" when either the setting or its value is null.
                    CloudSetting notificationSetting = CloudSettingManager.getInstance().getSetting("notification_settings", "notification_enabled");
                    text = fallback;
                    if (notificationSetting != null) {
                        text = fallback;
                        if (notificationSetting.getValue() != null) {
                            text = notificationSetting.getValue();
                        }
                    }

                    Logger.log("base", "", " notification enable=" + text);
                    SilenceModeSettings.getInstance();
                    if (SilenceModeSettings.isSilenceModeEnabled()) {
                        SilenceModeSettings.getInstance();
                        // The period needs at least two entries, and both are formatted as HH:mm
                        // in UTC. For example, 79200000 ms formats as 22:00. The %1s specifiers
                        // only set a minimum width of one, so the strings print unchanged.
                        long[] period = SilenceModeSettings.getSilencePeriod();
                        if (period.length > 1) {
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            text = String.format("[%1s, %2s]", format.format(new Date(period[0])), format.format(new Date(period[1])));
                        } else {
                            text = "invalid time";
                        }

                        Logger.log("base", "", " silence mode=" + text);
                    } else {
                        Logger.log("base", "", " silence mode=close");
                    }

                    // This setting is read through IMEngine's CloudSettingService, not the
                    // CloudSettingManager used above. A null setting logs "default".
                    CloudSetting messageTypeSetting = IMEngine.getIMService(CloudSettingService.class).getSetting("notification_settings", "im_specific_message_switch_android");
                    if (messageTypeSetting != null) {
                        Logger.log("base", "", " message type = " + messageTypeSetting.getValue());
                    } else {
                        Logger.log("base", "", " message type = default");
                    }

                    LowPowerSettingsManager.Companion.getInstance();
                    // The gray flag is always logged as the constant "true". Only the enable flag
                    // reflects the current low-power state.
                    Object[] lowPowerArgs = new Object[]{"true", String.valueOf(LowPowerSettingsManager.isLowPowerModeEnabled())};
                    Logger.log("base", "", String.format(" low power gray=%1s, enable=%2s", lowPowerArgs));
                    UnReadCountManager.getInstance().dumpUnreadCount();
                    Logger.log("base", "", " ------- dump end -------");
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Handles cmd_dump_power_report: logs the command through HealthLogUtil and asks the HEALTH
     * artifact from Doraemon for a power report. The command's value is not read.
     */
    private static final class DumpPowerReportCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public DumpPowerReportCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            HealthLogUtil.log("cmd_dump_power_report", "cmd_dump_power_report");
            ((Health) Doraemon.getArtifact("HEALTH")).dumpPowerReport();
        }
    }

    /**
     * Handles cmd_dump_heap: calls ManualHeapDumper's forkStripDumpAsync only when OomMonitor
     * reports it is enabled; otherwise the command does nothing.
     */
    private static final class DumpHeapCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public DumpHeapCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            OomMonitor monitor = OomMonitor.INSTANCE;
            if (OomMonitor.isEnabled()) {
                ManualHeapDumper.INSTANCE.forkStripDumpAsync();
            }
        }
    }

    /**
     * Handles cmd_close_accs, the counterpart of the open handler: it switches ALog off here and
     * sends the close switch to the process named by value. Unlike the open path, it leaves the
     * tlog setting as it is.
     */
    private static final class CloseAccsCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;
        final Context context;

        public CloseAccsCommandReceiver(LogCommandController controller, String command, Context context) {
            super(command);
            this.controller = controller;
            this.context = context;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if (value == null) {
                return;
            }
            ALog.a(false);
            StartProcessHelper.startService(context, LogCommandController.buildCommandIntent(context, "cmd_close_accs", value.value));
            Log.e("channellog", "channellog:" + value.key);
        }
    }

    /**
     * Handles cmd_open_ut: only sends the open switch, and only to the one process named in value,
     * unlike enableUtLogging, which covers all three.
     */
    private static final class OpenUtCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;
        final Context context;

        public OpenUtCommandReceiver(LogCommandController controller, String command, Context context) {
            super(command);
            this.controller = controller;
            this.context = context;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if (value == null) {
                return;
            }
            StartProcessHelper.startService(context, LogCommandController.buildCommandIntent(context, "cmd_open_ut", value.value));
            Log.e("channellog", "channellog:" + value.key);
        }
    }

    /**
     * Handles cmd_close_ut: sends the close switch to the single process named in value, with no
     * local change.
     */
    private static final class CloseUtCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;
        final Context context;

        public CloseUtCommandReceiver(LogCommandController controller, String command, Context context) {
            super(command);
            this.controller = controller;
            this.context = context;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if (value == null) {
                return;
            }
            StartProcessHelper.startService(context, LogCommandController.buildCommandIntent(context, "cmd_close_ut", value.value));
            Log.e("channellog", "channellog:" + value.key);
        }
    }

    /**
     * Handles cmd_dump_thread. The value picks what to dump, and each dump runs on a new named
     * thread, so onReceived returns without waiting for it.
     */
    private static final class DumpThreadCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public DumpThreadCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if (value == null) {
                return;
            }
            Log.e("channellog", "channellog:" + value.key);
            // "thread" dumps only threads and "service" only services. Any other value, including
            // null or empty, dumps threads and then services on one thread named dump_thread_all.
            if ("thread".equals(value.value)) {
                final Application application = AppContextHolder.getInstance().getApplication();
                final Thread thread = new Thread(new DumpHelper.DumpThreadsTask(application));
                thread.setName("dump_thread");
                thread.start();
            }
            else if ("service".equals(value.value)) {
                final Application application = AppContextHolder.getInstance().getApplication();
                new Thread(new DumpHelper.DumpServicesTask(application), "dump_service").start();
            }
            else {
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        DumpHelper.dumpThreads(AppContextHolder.getInstance().getApplication());
                        DumpHelper.dumpServices(AppContextHolder.getInstance().getApplication());
                    }
                }, "dump_thread_all").start();
            }
        }
    }

    /**
     * Handles cmd_im_debug_log: "1" turns WKManager debug logging on and any other value turns it
     * off.
     */
    private static final class ImDebugLogCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public ImDebugLogCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if (value == null) {
                return;
            }
            WKManager.setDebugLogEnable("1".equals(value.value));
        }
    }

    /**
     * Handles cmd_dump_lemon_config: the value must have the form module:key, and the config
     * stored for that pair is written to ProfileLogger.
     */
    private static final class DumpLemonConfigCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public DumpLemonConfigCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if (value == null) {
                return;
            }
            if (TextUtils.isEmpty(value.value)) {
                return;
            }
            // Only exactly two parts are used. "im:push" gives module im and key push, while "im"
            // and "a:b:c" are ignored. split drops trailing empty strings, so "im:" yields one
            // part and is ignored too.
            String[] parts = value.value.split(":");
            if (parts != null) {
                if (parts.length != 2) {
                    return;
                }
                String module = parts[0];
                String key = parts[1];
                String configValue = MainModuleInterface.getInterfaceImpl().getConfigString(module, key, "");
                // An empty string may mean the key holds a boolean, so it is read twice with
                // opposite defaults. Equal results show a stored boolean, and "true:true,
                // false:false" shows that each read fell back to its default.
                if (TextUtils.isEmpty(configValue)) {
                    boolean trueDefault = MainModuleInterface.getInterfaceImpl().getConfigBoolean(module, key, true);
                    boolean falseDefault = MainModuleInterface.getInterfaceImpl().getConfigBoolean(module, key, false);
                    ProfileLogger.log("push lemon command,module=%s,key=%s,value=%s", new Object[]{module, key, StringUtils.concat(new String[]{"true:", String.valueOf(trueDefault), ", false:", String.valueOf(falseDefault)})});
                }
                else {
                    ProfileLogger.log("push lemon command,module=%s,key=%s,value=%s", new Object[]{module, key, configValue});
                }
            }

        }
    }

    /**
     * Handles cmd_dump_gaea_config: passes the command's key and value unchanged to
     * dumpGaeaConfig.
     */
    private static final class DumpGaeaConfigCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public DumpGaeaConfigCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            GaeaServiceInterface.getInterfaceImpl().dumpGaeaConfig(value.key, value.value);
        }
    }

    /**
     * Handles cmd_doraemon_debug_log: "1" enables Doraemon debug logging and any other value
     * disables it. A null command is ignored.
     */
    private static final class DoraemonDebugLogCommandReceiver extends LogCommandReceiver {
        final LogCommandController controller;

        public DoraemonDebugLogCommandReceiver(LogCommandController controller, String command) {
            super(command);
            this.controller = controller;
        }

        @Override
        public final void onReceived(LogCommand value) {
            if (value != null) {
                DoraemonSwitch.setDebugLogEnable("1".equals(value.value));
            }
        }
    }
}

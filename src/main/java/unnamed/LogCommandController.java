package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.rimet.logswitch.ChannelLoggerService;
import com.alibaba.android.rimet.logswitch.MainProcessLoggerService;
import com.alibaba.android.rimet.logswitch.ToolsProcessLoggerService;

/**
 * Log控制命令接收器
 *
 */
public class LogCommandController {
    /**
     * volatile is required by the double-checked locking below, so no thread can see a reference
     * to a partly built instance.
     */
    private static volatile LogCommandController instance = null;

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

    private LogCommandController() {
    }

    /** Registers the remote log-control commands with the long link's push command dispatcher. */
    public final void registerCommands(Context context) {
        new LogCommandController$1(this, "cmd_open_accs", context).register();
        new LogCommandController$2(this, "cmd_live_debug_log").register();
        new LogCommandController$3(this, "cmd_kill_process").register();
        new LogCommandController$4(this, "cmd_dump_notification_setting").register();
        new LogCommandController$5(this, "cmd_dump_power_report").register();
        new LogCommandController$6(this, "cmd_dump_heap").register();
        new LogCommandController$7(this, "cmd_close_accs", context).register();
        new LogCommandController$8(this, "cmd_open_ut", context).register();
        new LogCommandController$9(this, "cmd_close_ut", context).register();
        new LogCommandController$10(this, "cmd_dump_thread").register();
        new LogCommandController$11(this, "cmd_im_debug_log").register();
        new LogCommandController$12(this, "cmd_dump_lemon_config").register();
        new LogCommandController$13(this, "cmd_dump_gaea_config").register();
        new LogCommandController$14(this, "cmd_doraemon_debug_log").register();
    }

    /**
     * Sends the open command to all three logger processes (main, :channel, :tools). Each call
     * starts a separate service, so one process failing to start does not block the others.
     */
    public static void enableUtLogging(Context context) {
        Logger.print("ut", "open ut enable");
        StartProcessHelper.startService(context, buildCommandIntent(context, "cmd_open_ut", "main"));
        StartProcessHelper.startService(context, buildCommandIntent(context, "cmd_open_ut", ":channel"));
        StartProcessHelper.startService(context, buildCommandIntent(context, "cmd_open_ut", ":tools"));
        Logger.print("ut", "start process complete");
    }

    /**
     * A null or empty process means "main". Any process other than "main" or ":tools" goes to
     * ChannelLoggerService, including unknown names. An unknown type gives an intent with no extra
     * at all. Flags are the strings "1" or "0".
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
}

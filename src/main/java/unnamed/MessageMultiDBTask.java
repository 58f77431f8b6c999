/*
 * Startup task for the main process, run after GaeaInterfaceInitTask, that configures the
 * multi-database message manager. It looks up the hash upgrade setting under keys from V7 down to
 * V2 and then the unversioned key, hands the first non-empty value to the manager, and installs
 * MessageAlarmCallback as its alarm handler.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.im.message.transfer2.MessageMultiDBManager;

import java.util.List;

public class MessageMultiDBTask extends BaseTask {
    public MessageMultiDBTask() {
        super();
    }

    @Override
    public List<String> dependencyOn() {
        return ListUtils.toList("GaeaInterfaceInitTask");
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.toList(Process.MAIN);
    }

    @Override
    public final void execute(LaunchContext ctx) {
        // newest non-empty config version wins, falling back to the unversioned key
        String hashConfig = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.SEPARATE_DB_HASH_UPGRADE_CONFIG_V7, "");
        // Each step runs only while the value is still empty, so the first key with text stops the
        // search; for example, empty V7 and V6 with a set V5 yields the V5 value and V4 and lower
        // are never read.
        if (TextUtils.isEmpty(hashConfig)) {
            hashConfig = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.SEPARATE_DB_HASH_UPGRADE_CONFIG_V6, "");
        }

        if (TextUtils.isEmpty(hashConfig)) {
            hashConfig = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.SEPARATE_DB_HASH_UPGRADE_CONFIG_V5, "");
        }

        if (TextUtils.isEmpty(hashConfig)) {
            hashConfig = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.SEPARATE_DB_HASH_UPGRADE_CONFIG_V4, "");
        }

        if (TextUtils.isEmpty(hashConfig)) {
            hashConfig = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.SEPARATE_DB_HASH_UPGRADE_CONFIG_V3, "");
        }

        if (TextUtils.isEmpty(hashConfig)) {
            hashConfig = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.SEPARATE_DB_HASH_UPGRADE_CONFIG_V2, "");
        }

        if (TextUtils.isEmpty(hashConfig)) {
            hashConfig = GaeaConfigInterface.getInstance().getString(GaeaConfigKey.SEPARATE_DB_HASH_UPGRADE_CONFIG, "");
        }
        // Each lookup passes an empty string as its default, so when every key is unset the
        // manager receives an empty string.
        MessageMultiDBManager.setHashUpgradeConfig(hashConfig);
        MessageMultiDBManager.setAlarmCallback(new MessageAlarmCallback());
    }

    @Override
    public String getName() {
        return "MessageMultiDBTask";
    }
}

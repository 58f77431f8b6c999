package unnamed;

import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/** The host's log for bundles: each line goes to the app's log under the bundle's tag. */
@RegisterPlugin("exclusive_logService_impl")
public class HostLogService implements LogService {

    @Override
    public void info(String tag, String message) {
        Logger.log("bundle", tag, message);
    }

    @Override
    public void warning(String tag, String message) {
        Logger.log("bundle", tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Logger.log("bundle", tag, message);
    }
}

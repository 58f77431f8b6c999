/*
 * Startup task for the main process only, run after SecurityGuardTask, that loads native code: the
 * encryption library, the nest library when its preload switch is on, then a WebP check and the
 * perf library.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.nest.DDNestManager;
import com.alibaba.dingtalk.encryptlib.EncryptServiceImpl;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.google.webp.libwebp;

import java.util.List;

public class LoadLibraryTask extends BaseTask {
    public LoadLibraryTask() {
        super();
    }

    @Override
    public List<String> dependencyOn() {
        return ListUtils.toList("SecurityGuardTask");
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.toList(Process.MAIN);
    }

    @Override
    public final void execute(LaunchContext ctx) {
        // This load sits outside the try block, so a failure here propagates out of execute,
        // unlike the WebP and perf loads below.
        EncryptServiceImpl.loadSo();
        if (HomeSwitches.isPreloadNestSoEnabled()) {
            DDNestManager.getInstance().loadNativeLibrary();
        }

        try {
            // Both calls share one try block, so if the WebP check throws, the perf library is not
            // loaded and the error is only printed.
            libwebp.testLibraryLoaded();
            LoggingUtil.loadLibraryWitchCache("perf");
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "LoadLibraryTask";
    }
}

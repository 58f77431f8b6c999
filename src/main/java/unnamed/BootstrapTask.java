package unnamed;

import com.alibaba.dingtalk.startup.process.Process;

/**
 * The first launch step: settles which process this is, before any task asks.
 */
public final class BootstrapTask implements Runnable {

    @Override
    public void run() {
        Process process = ProcessResolver.getCurrentProcess(AppContextHolder.getInstance().getContext());
        if (process != null) {
            Process.current = process;
        }
    }
}

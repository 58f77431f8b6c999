/*
 * Posted to the main looper after the startup delay; its run hands the log-loss check to a pooled
 * thread so the check does not run on the main thread.
 */
package unnamed;

import com.alibaba.android.holmes.verify.LogLostCheck;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.threadpool.Thread;

final class LogLostCheckRunnable implements Runnable {

    LogLostCheckRunnable() {
    }

    @Override
    public final void run() {
        ((Thread)Doraemon.getArtifact("THREAD")).start(new Runnable() {
            @Override
            public final void run() {
                LogLostCheck.a();
            }
        });
    }
}

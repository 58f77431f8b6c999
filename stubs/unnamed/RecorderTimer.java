// Stand-in for the ANR-canary SDK (a native watchdog library): the history recorder's timer, ticking on the canary's work thread while running.
package unnamed;

import android.os.Handler;

public class RecorderTimer {

    public boolean running;
    public long interval = ANRCanaryEnv.getRecordInterval();
    public long ticks;

    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            synchronized (RecorderTimer.this) {
                if (!running) {
                    return;
                }
                ticks++;
                getHandler().postDelayed(this, interval);
            }
        }
    };

    public void reset() {
        ticks = 0;
        getHandler().removeCallbacks(task);
    }

    public Handler getHandler() {
        return ANRCanaryEnv.getWorkHandler();
    }
}

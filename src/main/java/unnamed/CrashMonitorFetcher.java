package unnamed;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.health.open.MonitorService;
import com.alibaba.doraemon.health.open.MonitorType;

/**
 * Gives the health service's crash monitor as the artifact "CRASHMONITOR"; the crash task
 * prepares it when the health crash switch is on.
 */
final class CrashMonitorFetcher implements ArtifactFetcher {
    private Context context;

    void init(Context context) {
        this.context = context;
    }

    @Override
    public Object getArtifact() {
        return MonitorService.getInstance().getMonitor(MonitorType.CRASH);
    }
}

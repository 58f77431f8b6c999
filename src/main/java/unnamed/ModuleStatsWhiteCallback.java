package unnamed;

import com.alibaba.doraemon.stats.TrafficStatsWhiteMonitor;

import java.util.Locale;

/**
 * A traffic white-list entry of one module: a traffic source whose name starts with one of the
 * module's prefixes is expected traffic.
 */
abstract class ModuleStatsWhiteCallback implements TrafficStatsWhiteMonitor.StatsWhiteCallback {

    private final String[] prefixes;

    ModuleStatsWhiteCallback(String... prefixes) {
        this.prefixes = prefixes;
    }

    @Override
    public final boolean isWhite(String source) {
        if (source == null) {
            return false;
        }
        String name = source.toLowerCase(Locale.ROOT);
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}

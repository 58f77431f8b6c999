package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A bundle's service calls counted since the last check, by "Service.method". */
public class BundleInvokeStat {
    public long lastCheckTime;
    public final Map<String, Integer> invokeCounts = new HashMap<>();
}

package unnamed;

import java.util.Map;

/**
 * A config read as values keyed by name; a subclass fills the map.
 */
public abstract class ConfigBase {

    protected Map<String, Integer> configMap;
}

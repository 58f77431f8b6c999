/*
 * Holds an on-by-default flag and rule entries keyed by string.
 */
package unnamed;

import java.util.Map;

public final class RuleConfig {
    public boolean enabled = true;
    public Map<String, RuleEntry> ruleMap;
}

package unnamed;

/** One named rule of a {@link RuleConfig}. */
public final class RuleEntry {
}

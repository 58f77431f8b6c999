package unnamed;

/** A plugin placed in a configured slot; the config-backed variant takes its place from its config. */
public class SlotBase {

    /** Where the plugin goes among the slot's others; null leaves it in the order they are added. */
    public Integer getSortIndex() {
        return null;
    }
}

package unnamed;

/** A menu plugin; the config-backed variant takes its place in the menu from its config. */
public class PlainMenuPlugin {

    /** The plugin's place in the menu; null for none. */
    public Integer getSortIndex() {
        return null;
    }
}

package unnamed;

/** A menu plugin a menu list names: its registry key and its place. */
public class MenuPluginItem {
    public String pluginName;
    public int sort;
}

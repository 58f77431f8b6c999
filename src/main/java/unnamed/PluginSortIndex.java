package unnamed;

/** The default place of a plugin in its menu: that of {@link PluginLoader#getDefaultSort}. */
public final class PluginSortIndex {

    private PluginSortIndex() {
    }

    public static int defaultFor(Object plugin) {
        return PluginLoader.getDefaultSort(plugin);
    }
}

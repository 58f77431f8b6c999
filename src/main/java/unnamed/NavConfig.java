package unnamed;

/** A mini app's navigation config: the most pages its stack keeps (0 for no limit). */
public final class NavConfig {
    private final int maxPages;

    public NavConfig(int maxPages) {
        this.maxPages = maxPages;
    }

    public int getMaxPages() {
        return maxPages;
    }
}

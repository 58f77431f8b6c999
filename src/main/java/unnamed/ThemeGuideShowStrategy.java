package unnamed;

/** A tip that shows the given number of times, under its guide's key. */
public final class ThemeGuideShowStrategy extends GuideShowStrategy {

    public ThemeGuideShowStrategy(int maxTimes) {
        super(maxTimes, null, null);
    }
}

package unnamed;

/** Where a discovery entry's clicks are counted: its page, spm and name. */
public final class StatisticsTrack {
    public final String page;
    public final String spm;
    public final String name;

    public StatisticsTrack(String page, String spm, String name) {
        this.page = page;
        this.spm = spm;
        this.name = name;
    }
}

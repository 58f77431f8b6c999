package unnamed;

/** One button of a live room's function area: its id, icon-font text and whether a red dot marks it. */
public final class FunctionItem {
    /** 0 "more", 5 share, 6 clarity. */
    public final int iid;
    public final String iconFont;
    public final boolean showRedDot;

    public FunctionItem(int iid, String iconFont, boolean showRedDot) {
        this.iid = iid;
        this.iconFont = iconFont;
        this.showRedDot = showRedDot;
    }
}

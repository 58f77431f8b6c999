package unnamed;

/** Margins of the live room's controls, in px: the title's right margin keeps clear of the top-right buttons. */
public final class LiveMargins {
    public static final int titleRightPortrait = ActivityUtils.dp2px(AppContextHolder.getInstance().getContext(), 96f);
    public static final int titleRightLandscape = ActivityUtils.dp2px(AppContextHolder.getInstance().getContext(), 140f);

    private LiveMargins() {
    }
}

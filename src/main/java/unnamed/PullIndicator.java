package unnamed;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/** The pull-to-refresh position, with how far the pull has gone and the share at which a release refreshes. */
public class PullIndicator extends PtrIndicator {
    /** Pull share (of the header height) from which a release refreshes. */
    public float refreshPercent = getRatioOfHeaderToHeightRefresh();

    /** The pulled distance as a share of the header height (1 = the whole header shows). */
    public float getPullPercent() {
        return getCurrentPercent();
    }

    @Override
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        super.setRatioOfHeaderHeightToRefresh(ratio);
        refreshPercent = ratio;
    }
}

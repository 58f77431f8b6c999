package unnamed;

import java.util.Map;

/** The circle's click, event and exposure tracks, sent through the app's tracker. */
public final class CircleTracker {

    private static final CircleTracker INSTANCE = new CircleTracker();
    static final String PAGE = "Page_kankan";

    private CircleTracker() {
    }

    public static CircleTracker getInstance() {
        return INSTANCE;
    }

    /** A click on a control, with the spm of its place. */
    public void track(String name, String spm, Map<String, String> params) {
        SpmTracker.getInstance().ctrlClicked(PAGE, StringUtils3.concat(name, "@", spm), params);
    }

    public void trackEvent(String name, Map<String, String> params) {
        SpmTracker.getInstance().customEvent(PAGE, name, params);
    }

    public void trackExposure(String page, String name, Map<String, String> params) {
        SpmTracker.getInstance().exposureManual(page, name, params);
    }
}

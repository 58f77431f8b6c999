package unnamed;

import android.content.Context;

/** The tips of a screen, reached by its context: see {@link GuideManager}. */
public final class ShareGuideBuilder {

    private ShareGuideBuilder() {
    }

    public static GuideManager from(Context context) {
        return GuideManager.getInstance(context);
    }
}

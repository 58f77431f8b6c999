package unnamed;

import android.content.Context;

import com.alibaba.android.projection.widget.PrivacyView;

/** While a cast runs, the app's screens may be covered (privacy); hide() takes the cover away. */
public final class PrivacyOverlayManager {
    private static final PrivacyOverlayManager INSTANCE = new PrivacyOverlayManager();

    public final Context context = AppContextHolder.getInstance().getContext();
    public boolean showing;
    public PrivacyView privacyView;

    public static PrivacyOverlayManager getInstance() {
        return INSTANCE;
    }

    public void show() {
        showing = true;
    }

    public void hide() {
        showing = false;
        if (privacyView != null) {
            privacyView.dismiss();
        }
    }
}

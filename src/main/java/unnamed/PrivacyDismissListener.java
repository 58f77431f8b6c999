/*
 * Removes the privacy cover once it is dismissed. It hides the root, empties it, and clears the
 * manager's view reference.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.projection.widget.PrivacyView;

/** Takes the privacy cover out of its root once it is dismissed. */
public final class PrivacyDismissListener implements PrivacyView.OnDismissListener {
    final PrivacyOverlayManager manager;
    final FrameLayout root;

    public PrivacyDismissListener(PrivacyOverlayManager manager, FrameLayout root) {
        this.manager = manager;
        this.root = root;
    }

    @Override
    public void onDismiss() {
        root.setVisibility(View.GONE);
        root.removeAllViews();
        // Clearing this reference means a later PrivacyOverlayManager.hide() finds no view and
        // does not dismiss this one a second time.
        manager.privacyView = null;
    }
}

package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/** The live view the live module put into a caller's container, and where it is. */
public class LiveViewControllerImpl implements LiveViewController {
    final Activity activity;
    final ViewGroup container;

    public LiveViewControllerImpl(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }
}

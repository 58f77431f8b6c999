package unnamed;

import android.app.Activity;

/** The search helper of the category search page, which is also told of each page switch. */
public class SearchFragmentController extends SearchHelper {

    public interface ViewCallback {
        void switchFragment(boolean isAllFragment);
    }

    private final ViewCallback viewCallback;

    public SearchFragmentController(Activity activity, ViewCallback viewCallback) {
        super(activity, null);
        this.viewCallback = viewCallback;
    }

    @Override
    public void onSwitchFragment(boolean isAllTab) {
        super.onSwitchFragment(isAllTab);
        if (viewCallback != null) {
            viewCallback.switchFragment(isAllTab);
        }
    }
}

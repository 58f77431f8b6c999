package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** Ties a web-page fragment to the activity that hosts it while the fragment lives. */
public class FragmentEventDelegate {
    private Activity activity;
    private Fragment fragment;

    public FragmentEventDelegate(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void init() {
        RuntimeLogger.info("FragmentEventDelegate", "attach ", fragment, " to ", activity);
    }

    public void destroy() {
        activity = null;
        fragment = null;
    }
}

package unnamed;

import android.app.Activity;

/** Holds the activity that a request's callback acts on. */
public class ActivityOwner {
    public Activity activity;

    public ActivityOwner(Activity activity) {
        this.activity = activity;
    }
}

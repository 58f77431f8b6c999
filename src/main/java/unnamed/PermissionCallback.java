package unnamed;

import android.app.Activity;

/** Outcome of a permission request. */
public abstract class PermissionCallback {

    /** Every permission asked for is granted. */
    public abstract void grant();

    /** At least one permission was refused. */
    public void onDenied() {
    }

    /** A permission was refused with "don't ask again": only the system settings can grant it. */
    public void onNeverAsk() {
        onDenied();
    }

    /** The user should be told why the permission is needed before it is asked for again. */
    public void showRation() {
    }

    /** The activity the permissions are asked for, once asked. */
    protected Activity mActivity;
}

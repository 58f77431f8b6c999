// Stand-in for the step-counting SDK: app-side runtime permission requests.
package com.lanlerex.ldl.lesc.proxy;

import android.app.Activity;

public interface PermissionRequestProxy {

    /** Answer of a request. */
    interface PermissionsResultCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    void requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionsResultCallback callback);
}

// Stand-in for the step-counting SDK: a step source that needs a permission.
package com.lanlerex.ldl.lesc.scope;

import android.app.Activity;
import android.content.Context;

import com.lanlerex.ldl.lesc.callback.PermissionCallback;
import com.lanlerex.ldl.lesc.callback.RequestPermissionListener;

public interface PermissionChecker {

    boolean checkPermission(Context context);

    void checkPermission(Context context, PermissionCallback callback);

    void requestPermission(Activity activity, RequestPermissionListener listener);
}

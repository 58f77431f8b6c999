// Stand-in for the step-counting SDK: answer of a permission request.
package com.lanlerex.ldl.lesc.callback;

public interface RequestPermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(String reason);
}

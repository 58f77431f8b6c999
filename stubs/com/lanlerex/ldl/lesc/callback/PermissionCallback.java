// Stand-in for the step-counting SDK: answer of a permission check.
package com.lanlerex.ldl.lesc.callback;

public interface PermissionCallback {

    void onPermissionResult(boolean granted, int resultCode);
}

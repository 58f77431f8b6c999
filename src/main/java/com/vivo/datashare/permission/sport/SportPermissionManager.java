/*
 * Checks, requests and opens management of a single sport-data permission for this app, passing
 * each action to the SportPermissionImpl from getPermission(). The permission name and group come
 * from SportPermissionConfig. The app id is the package name of the base class's mContext, not of
 * the context argument.
 */
package com.vivo.datashare.permission.sport;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.datashare.permission.AbsPermission;
import com.vivo.datashare.permission.IPermission;
import com.vivo.datashare.permission.PermissionRequest;

import unnamed.SportPermissionConfig;
import unnamed.SportPermissionImpl;

public class SportPermissionManager extends AbsPermission {
    public SportPermissionManager(Context context) {
        super(context);
    }

    /**
     * The methods below cast getPermission() to SportPermissionImpl.
     */
    @Override
    public final IPermission createPermission() {
        return new SportPermissionImpl();
    }

    /**
     * Returns 2 without consulting the implementation if the configured name or the package name
     * is empty; otherwise it passes on checkPermission's result unchanged.
     */
    public final int checkSportPermission(Context context) {
        int result;
        String permissionName = SportPermissionConfig.sportPermission.permissionName;
        String packageName = this.mContext.getPackageName();
        if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(packageName)) {
            result = 2;
        } else {
            result = ((SportPermissionImpl) getPermission()).checkPermission(context, permissionName, packageName);
        }
        return result;
    }

    /**
     * Does nothing if the name or package is empty. Otherwise it sends a request with appType 0,
     * the package name, and the configured name and group.
     */
    public final void requestSportPermission(Context context) {
        String permissionName = SportPermissionConfig.sportPermission.permissionName;
        String packageName = this.mContext.getPackageName();
        if (!(TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(packageName))) {
            new StringBuilder("key=").append(permissionName).append(",appId=").append(packageName);
            PermissionRequest.Builder builder = new PermissionRequest.Builder();
            builder.params.appType = 0;
            builder.params.appId = packageName;
            builder.params.permissionName = permissionName;
            builder.params.permissionGroup = SportPermissionConfig.sportPermission.permissionGroup;
            PermissionRequest permissionRequest = new PermissionRequest(builder.params, null);
            ((SportPermissionImpl) getPermission()).requestPermission(context, permissionRequest);
        }
    }

    /**
     * Unlike the other methods, needs no configured permission name.
     */
    public final void openPermissionManager(Context context) {
        ((SportPermissionImpl) getPermission()).jumpToPermissionManager(context);
    }
}

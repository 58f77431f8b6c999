package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.vivo.datashare.permission.IPermission;
import com.vivo.datashare.permission.PermissionRequest;

/**
 * The sport permission as the vivo assistant keeps it: asked through its data-share provider
 * (status 1 granted, 0 denied, 2 forbidden), requested by a broadcast it answers with
 * "com.vivo.assistant.authorization.response", and managed on its own page. Without the assistant
 * the provider call throws.
 */
public final class SportPermissionImpl implements IPermission {
    static final String ASSISTANT = "com.vivo.assistant";
    static final Uri DATA_SHARE = Uri.parse("content://com.vivo.assistant.datashare");

    public int checkPermission(Context context, String permissionName, String packageName) {
        Bundle extras = new Bundle();
        extras.putString("appId", packageName);
        Bundle answer = context.getContentResolver().call(DATA_SHARE, "checkPermission", permissionName, extras);
        return answer == null ? 0 : answer.getInt("status", 0);
    }

    public void requestPermission(Context context, PermissionRequest request) {
        Intent intent = new Intent("com.vivo.assistant.authorization.request").setPackage(ASSISTANT);
        intent.putExtra("appType", request.params.appType);
        intent.putExtra("appId", request.params.appId);
        intent.putExtra("permissionName", request.params.permissionName);
        intent.putExtra("permissionGroup", request.params.permissionGroup);
        context.sendBroadcast(intent);
    }

    public void jumpToPermissionManager(Context context) {
        Intent intent = new Intent("com.vivo.assistant.permission.MANAGE").setPackage(ASSISTANT);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.vivo.datashare.permission;

import android.os.Bundle;

/** A request to the vivo assistant for one permission of one app. */
public class PermissionRequest {

    public static class Params {
        public int appType;
        public String appId;
        public String permissionName;
        public String permissionGroup;
    }

    public static class Builder {
        public final Params params = new Params();
    }

    public final Params params;
    public final Bundle extras;

    public PermissionRequest(Params params, Bundle extras) {
        this.params = params;
        this.extras = extras;
    }
}

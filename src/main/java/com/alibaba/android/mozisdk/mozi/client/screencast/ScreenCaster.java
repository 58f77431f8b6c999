package com.alibaba.android.mozisdk.mozi.client.screencast;

import android.app.Activity;
import android.content.Intent;

/**
 * Screen-cast parameters. Callers name the same parameters CastParam, Params, Options or
 * ScreenCastConfig: the permission intent (intent/data), the activity that asks for it and the
 * factory of the foreground notification (notificationFactory/factory).
 */
public interface ScreenCaster {

    class CastParam {
        public Intent intent;
        public Intent data;
        public Activity hostActivity;
        public NotificationFactory notificationFactory;
        public NotificationFactory factory;
    }

    class Params extends CastParam {
    }

    class Options extends CastParam {
    }

    class ScreenCastConfig extends CastParam {
    }
}

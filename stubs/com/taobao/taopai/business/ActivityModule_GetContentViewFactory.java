// Stand-in for the outside recorder SDK's class com.taobao.taopai.business.ActivityModule_GetContentViewFactory: gives a screen's content view
package com.taobao.taopai.business;

import android.app.Activity;
import android.view.View;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityModule_GetContentViewFactory implements Factory<View> {
    private final Provider<Activity> activityProvider;

    private ActivityModule_GetContentViewFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static ActivityModule_GetContentViewFactory create(Provider<Activity> activityProvider) {
        return new ActivityModule_GetContentViewFactory(activityProvider);
    }

    @Override
    public View get() {
        return activityProvider.get().findViewById(android.R.id.content);
    }
}

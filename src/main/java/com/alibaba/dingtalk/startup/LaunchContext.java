package com.alibaba.dingtalk.startup;

import android.app.Application;
import android.content.Context;

/**
 * What a startup task is run with: the application (under the names the tasks read it by) and
 * the launch context that drives the phases.
 */
public class LaunchContext {

    public Application application;
    public Application androidApplication;
    public Application a;
    public Application b;
    public Context context;
    public Context appContext;
    public Context baseContext;
    /** The launch context object (a Context wrapping the application) that runs the phases. */
    public Context ddContext;

    public LaunchContext(Application application) {
        this.application = application;
        this.androidApplication = application;
        this.a = application;
        this.b = application;
        this.context = application;
        this.appContext = application;
        this.baseContext = application;
    }
}

package com.alibaba.android.dingtalk.bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BundleBase;

/**
 * The application of a bundle (an extension package): the host attaches it to the bundle's
 * context, then creates it. An application of a bundle hears the steps made for its bundle id.
 */
public abstract class BundleApplication {

    private static final List<BundleApplication> APPLICATIONS = new CopyOnWriteArrayList<>();

    private BundleBase hostContext;

    protected BundleApplication() {
        APPLICATIONS.add(this);
    }

    public abstract String getBundleId();

    /** The host context of the bundle, as attached; null before. */
    public void attachHostContext(BundleBase hostContext) {
        this.hostContext = hostContext;
    }

    public void onPreCreate() {
    }

    public void onCreate() {
    }

    /** Attaches each application of the bundle to the bundle's context. */
    public static void attach(BundleBase bundle) {
        for (BundleApplication application : APPLICATIONS) {
            if (bundle != null && bundle.getBundleId() != null && bundle.getBundleId().equals(application.getBundleId())) {
                application.attachHostContext(bundle);
            }
        }
    }

    public static void preCreate(BundleBase bundle) {
        for (BundleApplication application : APPLICATIONS) {
            if (bundle != null && bundle.getBundleId() != null && bundle.getBundleId().equals(application.getBundleId())) {
                application.onPreCreate();
            }
        }
    }

    /** Creates the application on its bundle's context, attaching it first when it is not yet. */
    public void create(BundleBase bundle) {
        if (hostContext == null) {
            attachHostContext(bundle);
        }
        onCreate();
    }
}

package unnamed;

import android.app.Application;

import com.alibaba.android.dingtalk.extension.service.IService;

/** A bundle (an extension package) as the host knows it: its id, the application, and the services it may use. */
public abstract class BundleBase {
    /** The application (both names are read by bundles). */
    public final Application context;
    public final Application application;
    private final String bundleId;

    protected BundleBase(Application context, String bundleId) {
        this.context = context;
        this.application = context;
        this.bundleId = bundleId;
    }

    public Application getContext() {
        return context;
    }

    public String getBundleId() {
        return bundleId;
    }

    /** The host service of that type this bundle may use; null when there is none or it isn't allowed. */
    public abstract <T extends IService> T getService(Class<T> clazz);

    /** The bundle's name as the host lists it; null until the host names it. */
    public String name;
}

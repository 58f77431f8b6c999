package unnamed;

/** An extension that follows the home page's lifecycle; the host fills in the bundle that declared it. */
public abstract class HomeLifecyclePlugin {
    /** The declaring bundle; set when the home page first looks the plugins up. */
    public BundleBase bundle;

    /** The id of the declaring bundle; null before the bundle is known. */
    public String getName() {
        return bundle == null ? null : bundle.getBundleId();
    }
}

/*
 * Deprecated holder whose name is read from its bundle, or null without one.
 */
package unnamed;

@Deprecated
public abstract class DeprecatedBundleHolder {

    public BundleBase bundle;

    @Deprecated
    public final String getName() {
        return bundle != null ? bundle.name : null;
    }

}

// Stand-in for the phone vendors' advertising-id (OAID) SDK: no vendor service is here, so there
// is no advertising id.
package unnamed;

public final class OaidProvider {

    private static final OaidProvider INSTANCE = new OaidProvider();

    private OaidProvider() {
    }

    public static OaidProvider getInstance() {
        return INSTANCE;
    }

    public String getOaid() {
        return "";
    }
}

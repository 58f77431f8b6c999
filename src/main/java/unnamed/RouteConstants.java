package unnamed;

/** Addresses of the account and contact pages that are opened by URL. */
public final class RouteConstants {
    /** The verify page: SMS code, forgotten password, registration. */
    public static final String VERIFY_URL = "https://qr.app.example/page/verify.html";
    /** Managing an organisation (web). */
    public static final String ORG_MANAGE = "https://qr.app.example/page/org_manage.html";
    public static final String ORG_MANAGE_URL = ORG_MANAGE;

    private RouteConstants() {
    }
}

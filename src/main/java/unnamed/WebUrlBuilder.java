package unnamed;

import android.net.Uri;

/** Addresses of the organisation's web pages. */
public final class WebUrlBuilder {

    /** The organisation's smart-device page. */
    static final String ORG_SMART_DEVICE_URL = "https://qr.app.example/page/org_smart_device.html";

    private WebUrlBuilder() {
    }

    /** The organisation's page, with the place it was opened from. */
    public static String buildOrgUrl(long orgId, String source) {
        return Uri.parse(ORG_SMART_DEVICE_URL).buildUpon()
                .appendQueryParameter("orgId", String.valueOf(orgId))
                .appendQueryParameter("source", source)
                .build().toString();
    }
}

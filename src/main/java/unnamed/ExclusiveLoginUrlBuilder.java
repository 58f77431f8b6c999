/*
 * Builds the address of an organisation's exclusive sign-in page. corpId is always added as a
 * query parameter.
 */
package unnamed;

import android.net.Uri;

/** The sign-in page of a private deployment's organisation. */
public final class ExclusiveLoginUrlBuilder {

    private ExclusiveLoginUrlBuilder() {
    }

    public static String build(String corpId, String loginId) {
        Uri.Builder builder = Uri.parse("https://qr.app.example/page/exclusive_login.html").buildUpon()
                .appendQueryParameter("corpId", corpId);
        // A null loginId leaves the parameter out, but an empty loginId is still added.
        if (loginId != null) {
            builder.appendQueryParameter("loginId", loginId);
        }
        return builder.build().toString();
    }
}

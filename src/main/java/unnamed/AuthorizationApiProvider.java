package unnamed;

import com.alibaba.android.user.api.AuthorizationAPI;

/** The account server's sign-in calls under the name the settings pages use; see {@link AuthorizationProvider}. */
public final class AuthorizationApiProvider {

    private AuthorizationApiProvider() {
    }

    public static AuthorizationAPI getInstance() {
        return AuthorizationProvider.getApi();
    }
}

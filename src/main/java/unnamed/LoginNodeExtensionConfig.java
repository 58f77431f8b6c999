package unnamed;

/** Where the private deployment's login extension nodes are configured. */
public final class LoginNodeExtensionConfig {
    public String namespace = "login_extension";
}

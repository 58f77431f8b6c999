package unnamed;

/** A private deployment's extra authorisation step of the account flows ("loginAuth" slot). */
public interface LoginAuthPlugin {
}

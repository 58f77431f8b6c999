package unnamed;

/** Tells the app that an account is signed in, once a login has completed. */
public final class PostLoginInitializer {

    private static final PostLoginInitializer INSTANCE = new PostLoginInitializer();

    private PostLoginInitializer() {
    }

    public static PostLoginInitializer getInstance() {
        return INSTANCE;
    }

    public void init() {
        AppContextHolder.getInstance().accountManager.loginSuccess();
    }
}

package unnamed;

/** Loads an org's logo off the main thread. */
public final class LogoLoadTask implements Runnable {
    final RealmLogoLoader loader;
    final long orgId;

    public LogoLoadTask(RealmLogoLoader loader, long orgId) {
        this.loader = loader;
        this.orgId = orgId;
    }

    @Override
    public void run() {
        loader.load(orgId);
    }
}

/*
 * Runnable that calls the given manager's initTabs when run, so tab setup can be posted for later.
 */
package unnamed;

/** The home tabs' deferred init. */
final class HomeTabInitRunnable implements Runnable {

    private final HomeTabManager manager;

    HomeTabInitRunnable(HomeTabManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.initTabs();
    }
}

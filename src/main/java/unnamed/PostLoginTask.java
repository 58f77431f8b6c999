package unnamed;

/** The work that follows a login, off the main thread. */
public final class PostLoginTask {

    public void execute() {
        ActivityUtils.newThread("PostLoginTask").start(new Runnable() {
            @Override
            public void run() {
                PostLoginInitializer.getInstance().init();
            }
        });
    }
}

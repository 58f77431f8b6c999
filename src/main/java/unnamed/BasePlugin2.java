package unnamed;

/**
 * Base of module entry points that take a flag from their subclass at construction.
 */
public abstract class BasePlugin2 extends BasePlugin {

    protected final boolean flag;

    public BasePlugin2() {
        this(false);
    }

    public BasePlugin2(boolean flag) {
        this.flag = flag;
    }

    /** Called once with the application when the module is set up at start. */
    public void init(android.app.Application application) {
    }

    /** Called once when the application is created, after init. */
    public void onApplicationCreate() {
    }
}

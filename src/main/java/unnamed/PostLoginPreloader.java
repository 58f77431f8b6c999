package unnamed;

import com.alibaba.android.user.dynamic.DynamicManager;

/** Loads the data the first pages after a login show (the contact tab's organisations). */
public final class PostLoginPreloader {

    private static final PostLoginPreloader INSTANCE = new PostLoginPreloader();

    private PostLoginPreloader() {
    }

    public static PostLoginPreloader getInstance() {
        return INSTANCE;
    }

    public void preload() {
        DynamicManager.Companion.getInstance().reloadAll();
    }
}

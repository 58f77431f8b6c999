package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkui.tooltip.BasePopup;
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The tips of one screen (one per context): at most one shows at a time. A tip of a higher
 * priority number takes the place of a showing one of a lower number; otherwise it waits until the
 * showing one is hidden. Each tip's strategy decides whether it may show at all.
 */
public final class GuideManager {

    private static final Map<Context, GuideManager> INSTANCES = new WeakHashMap<>();

    private GuideHandle showing;

    private GuideManager() {
    }

    public static GuideManager getInstance(Context context) {
        synchronized (INSTANCES) {
            GuideManager manager = INSTANCES.get(context);
            if (manager == null) {
                manager = new GuideManager();
                INSTANCES.put(context, manager);
            }
            return manager;
        }
    }

    public static GuideManager from(Context context) {
        return getInstance(context);
    }

    /** Registers a tip without showing it. */
    public GuideHandle createGuide(TeleToolTipPopup popup, int priority, String key, GuideShowStrategy strategy) {
        return new GuideHandle(this, popup, priority, key, strategy);
    }

    public GuideHandle register(TeleToolTipPopup popup, int priority, String key, GuideShowStrategy strategy) {
        return createGuide(popup, priority, key, strategy);
    }

    public GuideHandle addGuide(TeleToolTipPopup popup, int priority, String key, GuideShowStrategy strategy) {
        return createGuide(popup, priority, key, strategy);
    }

    public GuideHandle addGuide(TeleToolTipPopup popup, int priority, String key) {
        return createGuide(popup, priority, key, null);
    }

    /** Registers a tip and shows it if it may show now. */
    public GuideHandle show(TeleToolTipPopup popup, int priority, String key, GuideShowStrategy strategy) {
        GuideHandle handle = createGuide(popup, priority, key, strategy);
        handle.show();
        return handle;
    }

    public static GuideHandle addGuide(GuideManager manager, TeleToolTipPopup popup, int priority, String key) {
        return manager.createGuide(popup, priority, key, null);
    }

    public static GuideHandle register(GuideManager manager, BasePopup popup, int priority, String key) {
        return manager.createGuide((TeleToolTipPopup) popup, priority, key, null);
    }

    public static GuideHandle show(GuideManager manager, TeleToolTipPopup popup, int priority, String key) {
        return manager.show(popup, priority, key, null);
    }

    public static GuideHandle createDefaultGuide(GuideManager manager, TeleToolTipPopup popup, int priority, String key) {
        return manager.createGuide(popup, priority, key, null);
    }

    /** The showing tip's suggestion was followed: it closes and the next tip may show. */
    public void onGuideDone() {
        GuideHandle current = showing;
        if (current != null) {
            current.dismiss();
        }
    }

    boolean show(GuideHandle handle) {
        if (!handle.isReady()) {
            return false;
        }
        GuideHandle current = showing;
        if (current != null && current != handle && current.isShowing()) {
            if (current.priority >= handle.priority) {
                return false;
            }
            current.dismiss();
        }
        if (handle.popup.getPopupWindow() == null) {
            handle.popup.create();
        }
        handle.popup.show();
        if (handle.popup.isShowing()) {
            showing = handle;
            return true;
        }
        return false;
    }

    void onHidden(GuideHandle handle) {
        if (showing == handle) {
            showing = null;
        }
    }

    /** Builders of tips for a screen: each hands out the screen's manager. */
    public static final class ShareGuideBuilder {

        private ShareGuideBuilder() {
        }

        public static GuideManager create(Context context) {
            return getInstance(context);
        }

        public static GuideManager createFor(Context context) {
            return getInstance(context);
        }

        public static GuideManager getInstance(Context context) {
            return GuideManager.getInstance(context);
        }
    }
}

package unnamed;

import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup;

import java.util.HashMap;
import java.util.Map;

/**
 * One tip registered with a {@link GuideManager}: its popup, its priority, the key its show count
 * is kept under and the strategy that decides whether it may show. Callers keep marks of their
 * own on it (extras, tags).
 */
public final class GuideHandle {

    final GuideManager manager;
    final TeleToolTipPopup popup;
    final int priority;
    final String key;
    final GuideShowStrategy strategy;
    private final Map<String, Object> extras = new HashMap<>();

    GuideHandle(GuideManager manager, TeleToolTipPopup popup, int priority, String key, GuideShowStrategy strategy) {
        this.manager = manager;
        this.popup = popup;
        this.priority = priority;
        this.key = key;
        this.strategy = strategy;
    }

    public TeleToolTipPopup getPopup() {
        return popup;
    }

    public TeleToolTipPopup getTooltip() {
        return popup;
    }

    /** The strategy lets it show and its anchor is in a window. */
    public boolean isReady() {
        return (strategy == null || strategy.canShow(key)) && popup != null
                && popup.anchorView != null && popup.anchorView.getWindowToken() != null;
    }

    /** True when the popup is on screen after the call. */
    public boolean show() {
        return manager.show(this);
    }

    public boolean tryShow() {
        return show();
    }

    public void showIfNeeded() {
        if (!isShowing()) {
            show();
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
        manager.onHidden(this);
    }

    public void close() {
        release();
    }

    /** Hides it and takes it off its manager. */
    public void release() {
        dismiss();
    }

    /** The user saw it: counts one showing. */
    public void markExposed() {
        if (strategy != null) {
            strategy.onExposed(key);
        }
    }

    /** The user did what it suggests: it does not show again. */
    public void markDone() {
        if (strategy != null) {
            strategy.onDone(key);
        }
    }

    public void putExtra(String name, Object value) {
        extras.put(name, value);
    }

    public Object getExtra(String name) {
        return extras.get(name);
    }

    public void setTag(String name, Object value) {
        putExtra(name, value);
    }

    public Object getTag(String name) {
        return getExtra(name);
    }
}

package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalkui.skin.IDtSkinView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app skin: whether a skin is on, its stored settings ("skin" preferences, e.g. the org
 * colour), and the views that follow it.
 */
public final class SkinManager {

    public static final class Holder {
        public static final SkinManager INSTANCE = new SkinManager();

        private Holder() {
        }
    }

    public static final SkinManager instance = Holder.INSTANCE;

    public final AtomicBoolean skinEnabled = new AtomicBoolean(false);
    public final SharedPreferences preferences;
    private final List<IDtSkinView> views = new CopyOnWriteArrayList<>();

    private SkinManager() {
        Context c = AppContextHolder.getInstance().getContext();
        preferences = c == null ? null : c.getSharedPreferences("skin", Context.MODE_PRIVATE);
    }

    /** Reads whether a skin is on from the stored settings. */
    public void prepare() {
        if (preferences != null) {
            skinEnabled.set(preferences.getBoolean("skin_enabled", false));
        }
    }

    public void register(IDtSkinView view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(IDtSkinView view) {
        views.remove(view);
    }

    public List<IDtSkinView> getViews() {
        return views;
    }
}

package unnamed;

import com.alibaba.android.rimet.realm.RealmInterface;

/** Tells the screens that the shown realm theme changed, so they draw it again. */
public final class ThemeChangeListener {
    final RealmThemeManager manager;

    public ThemeChangeListener(RealmThemeManager manager) {
        this.manager = manager;
    }

    public void onThemeChanged(long orgId) {
        RealmInterface.getInstance().setFlag(orgId, true);
    }
}

/*
 * Holds the display data of one menu entry, together with a builder that fills it in place.
 * setTitle and setDescription turn resource ids into strings when they are called. Callers take
 * the result straight from the builder's menuItem field and may still write fields such as
 * iconColor on it.
 */
package unnamed;

import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;

public final class MenuItemData {
    public ConfMenu.Menu menu;
    public String title;
    /**
     * Stays 0 unless setState is called; items here use 1 for on and 2 for off.
     */
    public int state = 0;
    public String hint;
    public int iconColor;
    public String description;
    public boolean enabled = true;

    public static final class Builder {
        /**
         * Created once per builder, so every setter writes to the same instance that callers read
         * back.
         */
        final MenuItemData menuItem = new MenuItemData();

        public final Builder setMenu(ConfMenu.Menu menu) {
            this.menuItem.menu = menu;
            return this;
        }

        public final Builder setTitle(int i) {
            this.menuItem.title = ResourceUtils.getString(i);
            return this;
        }

        public final Builder setState(int i) {
            this.menuItem.state = i;
            return this;
        }

        public final Builder setDescription(int i) {
            this.menuItem.description = ResourceUtils.getString(i);
            return this;
        }
    }
}

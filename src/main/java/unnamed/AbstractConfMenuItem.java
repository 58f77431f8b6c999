package unnamed;

import com.alibaba.android.teleconf.mozi.panel.menu.item.IMenu;

/**
 * Base of the entries of the conference's "More" menu (see ConfMenu's registry).
 */
public abstract class AbstractConfMenuItem implements IMenu {
}

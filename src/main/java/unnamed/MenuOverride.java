package unnamed;

import java.util.List;

/** A menu set for one message in place of the one built from its plugins. */
public interface MenuOverride {
    List<ChatMenuItem> getMenus();
}

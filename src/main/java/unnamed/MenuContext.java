package unnamed;

import android.app.Activity;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * How a long-press menu is to be built and shown: the conversation's menu config (keys for all
 * messages under "all", per content type under the type's number), the ids it allows, and the
 * views the menu is shown from.
 */
public class MenuContext {
    public Map<String, String> config;
    public List<Integer> allowedMenuIds;
    public boolean restrictToAllowed;
    public boolean showSelectAll = true;
    public Object menu;
    public Activity activity;
    public View clickedView;
    public View anchorView;
    public boolean textSelectable;
    public boolean showFromLongClick;
    public CharSequence markdownText;
}

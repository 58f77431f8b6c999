/*
 * A mutable holder that a caller fills field by field and through the two add methods. A floating
 * window then reads it to build its views and wire up its click listeners.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** What a floating window shows: header, summary, icon rows, conflicts and buttons, with their actions. */
public class PopupDataBase {
    public String title;
    public int titleColor;
    public String headerIcon;
    public int iconRes;
    public CharSequence summary;
    public String conflictHeader;
    public View.OnClickListener closeListener;
    public View.OnClickListener contentClickListener;
    public View.OnClickListener conflictListener;
    public View.OnClickListener conflictMoreListener;
    /**
     * Both lists keep entries in the order they were added. They accept duplicates and nulls as
     * given, and nothing here removes an entry.
     */
    public final List<IconRowItem> iconRows = new ArrayList<>();
    public final List<ButtonItem> buttons = new ArrayList<>();

    public void addIconRow(IconRowItem item) {
        iconRows.add(item);
    }

    public void addButton(ButtonItem item) {
        buttons.add(item);
    }
}

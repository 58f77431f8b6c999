/*
 * Holds the data of one popup entry: its calendar notification, optional labelled list items with
 * positions, styled text, and flags that start unselected and visible.
 */
package unnamed;

import android.text.Spannable;

import java.util.List;

public final class PopupContentData extends PopupDataBase {
    public CalendarNotification event;
    public List<ListItem> items;
    public Spannable text;
    public boolean selected = false;
    public boolean visible = true;

    public static final class ListItem {
        public String label;
        public int position;
        public String value;

        public ListItem(String label, String value, int position) {
            this.label = label;
            this.value = value;
            this.position = position;
        }
    }
}

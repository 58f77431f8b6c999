/*
 * Collects menu items in insertion order and lets values be set on them by id. Each show builds a
 * fresh MoreMenuDialog from the current items, their string labels and the click listener. Only
 * one dialog is held at a time.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.live.player.plugin.more.MoreMenu;
import com.alibaba.android.dingtalk.live.player.plugin.more.MoreMenuDialog;

import java.util.ArrayList;
import java.util.List;

/** The anchor page's "more" menu: its entries in order, each with the value shown beside it. */
public final class MoreMenuController {
    private final Activity activity;
    private final List<MoreMenu.Item> items = new ArrayList<>();
    private MoreMenuDialog.IMoreMenuItemListener listener;
    private MoreMenuDialog dialog;

    public MoreMenuController(Activity activity) {
        this.activity = activity;
    }

    public void addItem(String id) {
        addMenuItem(new MoreMenu.Item(id));
    }

    public void addMenuItem(MoreMenu.Item item) {
        items.add(item);
    }

    /**
     * Updates every item with this id, since addMenuItem accepts duplicates. An unknown id changes
     * nothing.
     */
    public void setItemValue(String id, String value) {
        for (MoreMenu.Item item : items) {
            if (item.id.equals(id)) {
                item.value = value;
            }
        }
    }

    /**
     * The listener is read in show, so setting it later affects only the next dialog.
     */
    public void setOnItemClickListener(MoreMenuDialog.IMoreMenuItemListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Closing the old dialog first keeps just one on screen and drops the reference to it.
        dismiss();
        List<String> labels = new ArrayList<>();
        for (MoreMenu.Item item : items) {
            labels.add(activity.getString(label(item.id)));
        }
        dialog = new MoreMenuDialog(activity, items, labels, listener);
        dialog.show();
    }

    /**
     * Maps an item id to its label string. Any id other than the four listed gets the feedback
     * label.
     */
    static int label(String id) {
        switch (id) {
            case "share":
                return R.string.dt_live_share;
            case "clarity":
                return R.string.dt_live_clarity;
            case "setting":
                return R.string.dt_live_setting_title;
            case "question":
                return R.string.dt_live_top_question;
            default:
                return R.string.dt_live_feedback;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

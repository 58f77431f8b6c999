/*
 * Fills the given content view, which must be a ViewGroup, with one tappable text per function
 * item, and shows or hides it on request.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.chat.plugin.IChatPlugin;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** Puts the function items into the function row's view, one text each, hidden until shown. */
public final class FuncMenuAdapter {
    private final Activity activity;
    private final ViewGroup container;

    public FuncMenuAdapter(Activity activity, View contentView) {
        this.activity = activity;
        this.container = (ViewGroup) contentView;
        // Starts hidden; setData leaves visibility alone, so callers call setVisible(true) to show
        // the row.
        container.setVisibility(View.GONE);
    }

    public void setData(final Conversation conversation, final IChatPlugin plugin, List<FuncMenuItem> items) {
        // Old views are removed first, so each setData call replaces the row's contents.
        container.removeAllViews();
        for (final FuncMenuItem item : items) {
            TextView view = new TextView(activity);
            view.setText(item.getTitle());
            // Each tap runs its item with the conversation and plugin passed to this setData call.
            view.setOnClickListener(v -> item.onClick(activity, conversation, plugin));
            container.addView(view);
        }
    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

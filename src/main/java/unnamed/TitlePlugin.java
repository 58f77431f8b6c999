/*
 * Adds a single-line white title, ellipsized at its end, to the given container when the plugin
 * creates its widget, and removes it on destroy.
 */
package unnamed;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

/** The live's title at the top of the room. */
public class TitlePlugin extends BasePlugin {
    private final ViewGroup container;
    private final ViewGroup.LayoutParams layoutParams;
    private TextView titleView;

    public TitlePlugin(ViewGroup container, ViewGroup.LayoutParams params) {
        this.container = container;
        this.layoutParams = params;
    }

    @Override
    public void createWidget() {
        titleView = new TextView(container.getContext());
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(0xFFFFFFFF);
        LiveRoomState state = getLiveRoomState();
        // Without a live room state the title stays empty rather than failing.
        titleView.setText(state == null ? null : state.title);
        container.addView(titleView, layoutParams);
    }

    @Override
    public void onDestroy() {
        // Removes only the view this plugin added, leaving the container's other children.
        container.removeView(titleView);
    }
}

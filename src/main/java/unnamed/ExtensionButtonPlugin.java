package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A button that a live room's custom extension puts in the room: its title, and a tap opens its
 * page. Nothing shows for an extension with no title.
 */
abstract class ExtensionButtonPlugin extends BasePlugin {
    private final ViewGroup container;
    private final ViewGroup.LayoutParams layoutParams;
    private TextView button;

    ExtensionButtonPlugin(ViewGroup container, ViewGroup.LayoutParams params) {
        this.container = container;
        this.layoutParams = params;
    }

    /** The title and page of the extension, or null when the room has none. */
    abstract String[] extension(LiveRoomState state);

    @Override
    public void createWidget() {
        final String[] item = getLiveRoomState() == null ? null : extension(getLiveRoomState());
        if (item == null || TextUtils.isEmpty(item[0])) {
            return;
        }
        button = new TextView(container.getContext());
        button.setText(item[0]);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundResource(R.drawable.live_common_bg);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item[1])) {
                    LiveNavigator.openUrl(v.getContext(), item[1]);
                }
            }
        });
        container.addView(button, layoutParams);
    }

    @Override
    public void onDestroy() {
        if (button != null) {
            container.removeView(button);
        }
    }
}

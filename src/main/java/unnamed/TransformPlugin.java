/*
 * Adds a reset button to the live room's container and publishes UI_VIDEO_RESET_CLICK when the
 * button is tapped. The button is built in createWidget and removed in onDestroy, so createWidget
 * must run first. The plugin only raises the event; resetting the video is left to whoever handles
 * it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.avbase.event.Event;

/** While the video is zoomed, a button at the top of the room puts it back. */
public class TransformPlugin extends BasePlugin {
    private final Activity activity;
    private final RelativeLayout container;
    /**
     * The button's distance from the top of the container, taken as a pixel value by the layout
     * params.
     */
    private final int topMargin;
    private TextView resetButton;

    public TransformPlugin(Activity activity, RelativeLayout container, int topMargin) {
        this.activity = activity;
        this.container = container;
        this.topMargin = topMargin;
    }

    @Override
    public void createWidget() {
        resetButton = new TextView(activity);
        resetButton.setText(R.string.dt_live_video_reset);
        // The ARGB value 0xFFFFFFFF is opaque white.
        resetButton.setTextColor(0xFFFFFFFF);
        resetButton.setBackgroundResource(R.drawable.live_common_bg);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No payload is sent; the event type alone tells listeners to reset.
                publishEvent(Event.UI_VIDEO_RESET_CLICK, null);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button is centred horizontally at the top of the container, then pushed down by
        // topMargin.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = topMargin;
        container.addView(resetButton, params);
    }

    @Override
    public void onDestroy() {
        container.removeView(resetButton);
    }
}

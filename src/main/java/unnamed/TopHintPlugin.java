package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The place at the top of the room, under the title, where the room's hints show. */
public class TopHintPlugin extends BasePlugin {
    private final ViewGroup container;
    private final ViewGroup.LayoutParams layoutParams;
    private FrameLayout placeHolder;

    public TopHintPlugin(ViewGroup container, ViewGroup.LayoutParams params) {
        this.container = container;
        this.layoutParams = params;
    }

    @Override
    public void createWidget() {
        placeHolder = new FrameLayout(container.getContext());
        container.addView(placeHolder, layoutParams);
    }

    @Override
    public void onDestroy() {
        container.removeView(placeHolder);
    }
}

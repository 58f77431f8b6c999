/*
 * Provides a button that turns the room's barrage setting on and off. The icon and enabled flag
 * live in a BarrageSwitchState that the widget observes. onEvent refreshes the enabled flag on
 * visibility changes and the icon on barrage-list updates. A click flips the setting and publishes
 * UI_BARRAGE_LIST_VISIBILITY_UPDATE, an event the input bar plugin also handles to refresh itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.barrageswitch.BarrageSwitchWidget;

public class BarrageSwitchPlugin extends BasePlugin implements View.OnClickListener {

    private final ViewGroup container;
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Assigned in createWidget; updateEnabled and updateIcon dereference it, so onEvent depends on
     * createWidget having run first.
     */
    private BarrageSwitchState buttonState;

    public BarrageSwitchPlugin(ViewGroup container, ViewGroup.LayoutParams params) {
        this.container = container;
        this.layoutParams = params;
    }

    @Override
    public final void createWidget() {
        super.createWidget();
        this.buttonState = new BarrageSwitchState();

        // The state is filled before the widget exists and before the observers are attached at
        // the lines below.
        updateIcon();
        updateEnabled();

        BarrageSwitchWidget widget = new BarrageSwitchWidget(container.getContext());
        int padding = LiveDimens.SWITCH_PADDING;
        widget.setPadding(padding, padding, padding, padding);

        buttonState.icon.observe(new BarrageSwitchWidget.IconObserver(widget));
        buttonState.enabled.observe(new BarrageSwitchWidget.EnabledObserver(widget));

        widget.setOnClickListener(this);
        container.addView(widget, layoutParams);
    }

    @Override
    public final void onEvent(Event event, Object data) {
        switch (event) {
            case UI_VISIBILITY_CHANGE: {
                updateEnabled();
            }
            break;
            case UI_BARRAGE_LIST_VISIBILITY_UPDATE: {
                updateIcon();
            }
            break;
        }
    }

    private void updateEnabled() {
        LiveRoomState state = getLiveRoomState();
        // The button is enabled only while the room has not ended.
        boolean canShow = !state.isEnded;
        buttonState.setEnabled(canShow);
    }

    private void updateIcon() {
        boolean checked = getLiveRoomState().barrageSetting.enabled;
        // The icon shows the current setting, so it must be refreshed after every toggle.
        int drawableResId = checked ? LiveR.drawable.live_icon_barrage_on : LiveR.drawable.live_icon_barrage_off;
        buttonState.setIcon(drawableResId);
    }

    @Override
    public void onClick(View v) {
        LiveRoomState state = getLiveRoomState();
        // Clicks do nothing once the room has ended; when comments are disabled, only a tip is
        // shown and the setting stays unchanged.
        if (state.isEnded) {
            return;
        }

        if (state.isCommentDisabled()) {
            ToastUtils.show(LiveBaseR.string.dt_live_comment_disable_tips);
            return;
        }

        // Read before toggling so tracking and toast describe the transition: wasEnabled true
        // gives tracking "close", the setting set to false and the "disabled" toast.
        boolean wasEnabled = getLiveRoomState().barrageSetting.enabled;

        // Tracking
        TrackingHelper.track("Barrage-Switch", "options", wasEnabled ? "close" : "open");

        // Settings
        getLiveRoomState().barrageSetting.setEnabled(!wasEnabled);

        // Toast
        ToastUtils.show(wasEnabled ? LiveR.string.dt_live_disabled : LiveR.string.dt_live_enabled, LiveR.string.dt_live_comments);

        // Notify
        publishEvent(Event.UI_BARRAGE_LIST_VISIBILITY_UPDATE, null);
    }
}

package com.alibaba.android.dingtalk.live.ui.audience.plugins.functions;

import android.view.ViewGroup;

import com.alibaba.android.avbase.event.Event;

import unnamed.BasePlugin;
import unnamed.FunctionItem;
import unnamed.FunctionsData;
import unnamed.LiveRoomState;

/**
 * The function area of a live room (more, share, clarity). "More" opens the room's more menu and
 * loses its red dot; clarity asks the room for the clarity choice; the others are published as
 * clicks. The area hides while the screen is locked or cleared.
 */
public class FunctionsPlugin extends BasePlugin implements FunctionsWidget.ICallback {

    /** Tells whether the "more" button keeps its red dot: entries in its menu are still new. */
    public interface RedDotCallback {
        boolean needShowMoreMenuRedDot();
    }

    /** The room's more menu: whether it offers filling the screen. */
    public static final class MoreMenu {
        public boolean fullFillAvailable;
        public boolean shown;
    }

    public final MoreMenu moreMenu = new MoreMenu();
    private final ViewGroup container;
    private final ViewGroup.LayoutParams layoutParams;
    private final FunctionsData data = new FunctionsData();
    private RedDotCallback redDotCallback;
    FunctionsWidget widget;

    public FunctionsPlugin(ViewGroup container, ViewGroup.LayoutParams layoutParams, FunctionItem... items) {
        this.container = container;
        this.layoutParams = layoutParams;
        for (FunctionItem item : items) {
            data.functions.add(item);
        }
    }

    public void setRedDotCallback(RedDotCallback callback) {
        this.redDotCallback = callback;
    }

    @Override
    public void createWidget() {
        widget = new FunctionsWidget(container.getContext());
        widget.setData(data);
        widget.setCallback(this);
        container.addView(widget, layoutParams);
    }

    @Override
    public void onItemClick(int iid) {
        if (iid == 0) {
            moreMenu.shown = true;
            widget.dismissTip();
            if (widget.isRedDotVisible() && (redDotCallback == null || !redDotCallback.needShowMoreMenuRedDot())) {
                widget.hideRedDot(0);
            }
        } else if (iid == 6) {
            publishEvent(Event.UI_SHOW_CLARITY_DIALOG, null);
        }
    }

    @Override
    public void onEvent(Event event, Object data) {
        if (event == Event.UI_VISIBILITY_CHANGE || event == Event.UI_SCREEN_LOCK_CHANGED) {
            LiveRoomState state = getLiveRoomState();
            this.data.visible.setValue(state == null || !(state.screenLocked || state.screenCleared));
        }
    }

    @Override
    public void onDestroy() {
        if (widget != null) {
            widget.dismissTip();
            if (widget.getParent() instanceof ViewGroup) {
                ((ViewGroup) widget.getParent()).removeView(widget);
            }
        }
    }
}

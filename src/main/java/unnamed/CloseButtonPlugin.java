/*
 * Builds an icon-font button in the constructor and adds it to the parent right away, before
 * createWidget runs. A click first dismisses the keyboard if it is shown; otherwise it tracks the
 * action and publishes a rotate-screen request. Visibility follows the room's lock flags and is
 * refreshed at widget creation and on each UI_VISIBILITY_CHANGE.
 */
package unnamed;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

public class CloseButtonPlugin extends BasePlugin {

    private final TextView closeButton;

    public CloseButtonPlugin(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        closeButton = new IconFontTextView(parent.getContext());
        closeButton.setBackgroundResource(LiveR.drawable.live_common_bg);
        closeButton.setText(ResourceUtils.getString(LiveR.string.icon_line_live_cross));
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextColor(ResourceUtils.getColor(LiveR.color.comment_text_color));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        int padding = LiveDimens.CLOSE_PADDING;
        closeButton.setPadding(padding, padding, padding, padding);
        // The listener reads room state at click time, so with the keyboard up the first click
        // only hides it and a second click rotates.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 键盘弹出时先收起键盘
                if (getLiveRoomState().isKeyboardShown) {
                    publishEvent(Event.UI_HIDE_KEY_BOARD, null);
                    return;
                }
                TrackingHelper.track("Landscape");
                publishEvent(Event.UI_ROTATE_SCREEN_CLICK, null);
            }
        });

        // The caller's layout params object is changed in place to a fixed square size.
        layoutParams.width = LiveDimens.CLOSE_SIZE;
        layoutParams.height = LiveDimens.CLOSE_SIZE;
        parent.addView(closeButton, layoutParams);
    }

    @Override
    public final void createWidget() {
        super.createWidget();
        updateVisibility();
    }

    @Override
    public final void onEvent(Event event, Object data) {
        super.onEvent(event, data);
        if (event == Event.UI_VISIBILITY_CHANGE) {
            updateVisibility();
        }
    }

    private void updateVisibility() {
        // Shown when the screen is unlocked or a temporary lock is active; hidden only when the
        // screen is locked with no temporary lock.
        boolean canShow = getLiveRoomState().isScreenUnlocked || getLiveRoomState().isTemporaryLock;
        if (canShow) {
            ViewUtils.show(closeButton, true);
        } else {
            ViewUtils.hide(closeButton);
        }
    }
}

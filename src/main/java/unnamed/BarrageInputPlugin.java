/*
 * Keeps the comment input bar's enabled flag, hint text and optional send-button flag in one
 * InputBarState, derived from the live room state. The state is set once at widget creation and
 * again whenever a barrage-list, downgrade, interaction-setting or mute event arrives. Clicks on
 * the bar or the emotion icon come back through the widget callback and are republished as UI
 * events.
 */
package unnamed;

import android.view.ViewGroup;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.barrageinput.BarrageInputWidget;

public class BarrageInputPlugin extends BasePlugin implements BarrageInputWidget.ICallback {

    private final ViewGroup container;
    private final ViewGroup.LayoutParams layoutParams;
    /**
     * Created once in the constructor and passed to the widget, so every later update writes to
     * the same object the widget holds.
     */
    private final InputBarState inputState;
    private final boolean showSendButton;

    public BarrageInputPlugin(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        this(container, layoutParams, false);
    }

    public BarrageInputPlugin(ViewGroup container, ViewGroup.LayoutParams layoutParams, boolean showSendButton) {
        this.container = container;
        this.layoutParams = layoutParams;
        this.inputState = new InputBarState();
        this.showSendButton = showSendButton;
    }

    @Override
    public final void createWidget() {
        BarrageInputWidget widget = new BarrageInputWidget(container, layoutParams, inputState, showSendButton);
        updateInputEnabled();
        updateHint();
        // The callback is assigned only after the initial enabled flag and hint have been written.
        widget.callback = this;
    }

    @Override
    public void onBarrageInputClick() {
        TrackingHelper.track("Comment");
        publishEvent(Event.UI_COMMENT_INPUT_CLICK, null);

    }

    @Override
    public void onEmotionClick() {
        publishEvent(Event.UI_COMMENT_EMOTION_CLICK, null);
    }

    @Override
    public final void onEvent(Event event, Object data) {
        switch (event) {
            case UI_BARRAGE_LIST_VISIBILITY_UPDATE:
            case PM_BARRAGE_DOWNGRADE:
            case PM_INTERACTION_SETTING_CHANGED:
            case PM_BARRAGE_MUTE_USER: {
                updateInputEnabled();
                updateHint();
            }
            break;
        }

    }

    private void updateInputEnabled() {
        LiveRoomState state = getLiveRoomState();
        // Input is enabled only while the room has not ended and the barrage setting is on; an
        // ended room gives false whatever the setting is.
        boolean canUpdateInput = !state.isEnded
                && state.barrageSetting.enabled;
        inputState.setInputEnabled(canUpdateInput);
    }

    private void updateHint() {
        LiveRoomState state = getLiveRoomState();
        // Hint priority: comments disabled wins over commentStatus 1 (the mute text), and either
        // wins over the default prompt.
        int resId = state.isCommentDisabled() ?
                LiveR.string.dt_live_comment_disable_tips :
                (state.commentStatus == 1) ? LiveR.string.dt_live_mute_comment : LiveR.string.dt_live_say_something;
        inputState.setHint(ResourceUtils.getString(resId));

        // The send-button flag is written only when the plugin was built with showSendButton true;
        // it is then true exactly when a non-default hint was chosen above.
        if (showSendButton) {
            boolean visible = state.isCommentDisabled() || state.commentStatus == 1;
            inputState.setShowSendButton(visible);
        }
    }
}

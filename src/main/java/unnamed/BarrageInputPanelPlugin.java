/*
 * Reacts to plugin events. A comment-input click shows the panel, unless the room state disables
 * comments, in which case it shows a toast; a hide-keyboard event hides the panel. The panel is
 * inflated from the stub on its first show and reused after that. show and hide each move the
 * focus and the soft keyboard and report the new visibility to the listener, and the back key is
 * consumed only while the panel is visible.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.dingtalk.live.barrage.input.BarrageInputListener;

/**
 * The comment input of a live room: a tap on the comment bar shows it with the keyboard; send
 * hands the text to the listener and closes it.
 */
public class BarrageInputPanelPlugin extends BasePlugin {
    private final Activity activity;
    private final ViewStub stub;
    private final BarrageInputListener listener;
    /**
     * Null until the first show inflates the stub; editText is set at the same time.
     */
    View panel;
    EditText editText;

    public BarrageInputPanelPlugin(Activity activity, ViewStub stub, BarrageInputListener listener) {
        this.activity = activity;
        this.stub = stub;
        this.listener = listener;
    }

    @Override
    public void onEvent(Event event, Object data) {
        switch (event) {
            case UI_COMMENT_INPUT_CLICK:
                LiveRoomState state = getLiveRoomState();
                if (state != null && state.isCommentDisabled()) {
                    ToastUtils.show(R.string.dt_live_comment_disable_tips);
                    return;
                }
                show();
                break;
            case UI_HIDE_KEY_BOARD:
                hide();
                break;
            default:
                break;
        }
    }

    private void show() {
        // A ViewStub can be inflated only once, so this check stops later shows from inflating
        // again.
        if (panel == null) {
            stub.setLayoutResource(R.layout.live_layout_input_panel);
            panel = stub.inflate();
            editText = panel.findViewById(R.id.live_input_edit);
            panel.findViewById(R.id.live_input_send).setOnClickListener(v -> {
                String text = editText.getText().toString();
                // The listener gets every send, even an empty one; only non-empty text clears the
                // field and hides the panel.
                listener.onSendAction(text);
                if (!text.isEmpty()) {
                    editText.setText("");
                    hide();
                }
            });
        }
        panel.setVisibility(View.VISIBLE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
        listener.onInputPanelVisibilityChanged(View.VISIBLE);
    }

    private void hide() {
        // When the panel is already hidden or was never shown there is nothing to do, so the
        // listener gets no second GONE report.
        if (panel == null || panel.getVisibility() != View.VISIBLE) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        panel.setVisibility(View.GONE);
        listener.onInputPanelVisibilityChanged(View.GONE);
    }

    /** The back key closes a shown panel; whether it did. */
    public boolean consumeBackPressed() {
        if (panel == null || panel.getVisibility() != View.VISIBLE) {
            return false;
        }
        hide();
        return true;
    }
}

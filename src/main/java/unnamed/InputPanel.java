package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alibaba.android.dingtalk.live.barrage.input.BarrageInputListener;

/**
 * The comment input of the replay screen with its emoji entry: showInput opens it with the
 * keyboard, showEmotion with the emoji text kept; send hands the text to the listener and closes
 * it.
 */
public class InputPanel {
    private final Activity activity;
    private ViewStub stub;
    private BarrageInputListener listener;
    View panel;
    EditText editText;

    public InputPanel(Activity activity) {
        this.activity = activity;
    }

    public void inflate(ViewStub stub) {
        this.stub = stub;
    }

    public void setInputListener(BarrageInputListener listener) {
        this.listener = listener;
    }

    public void showInput() {
        show(true);
    }

    /** No emoji set ships here: the panel opens without the keyboard. */
    public void showEmotion() {
        show(false);
    }

    private void show(boolean keyboard) {
        if (panel == null) {
            if (stub == null) {
                return;
            }
            stub.setLayoutResource(R.layout.live_layout_input_panel);
            panel = stub.inflate();
            editText = panel.findViewById(R.id.live_input_edit);
            InputHelper.setupEditText(editText);
            panel.findViewById(R.id.live_input_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = editText.getText().toString();
                    if (listener != null) {
                        listener.onSendAction(text);
                    }
                    if (!text.isEmpty()) {
                        editText.setText("");
                        hide();
                    }
                }
            });
        }
        panel.setVisibility(View.VISIBLE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (keyboard) {
                imm.showSoftInput(editText, 0);
            } else {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        if (listener != null) {
            listener.onInputPanelVisibilityChanged(View.VISIBLE);
        }
    }

    private void hide() {
        if (panel == null || panel.getVisibility() != View.VISIBLE) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        panel.setVisibility(View.GONE);
        if (listener != null) {
            listener.onInputPanelVisibilityChanged(View.GONE);
        }
    }

    /** The back key closes a shown panel; whether it did. */
    public boolean handleBack() {
        if (panel == null || panel.getVisibility() != View.VISIBLE) {
            return false;
        }
        hide();
        return true;
    }

    /** After a rotation a shown panel is laid out again. */
    public void refresh() {
        if (panel != null) {
            panel.requestLayout();
        }
    }

    public void release() {
        hide();
        listener = null;
    }
}

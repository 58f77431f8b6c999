package unnamed;

import com.alibaba.android.avbase.plugin.MutableData;

/** The comment bar of a live room: whether it takes input, its prompt, the send button. */
public final class InputBarState {
    public final MutableData<Boolean> inputEnabled = new MutableData<>();
    public final MutableData<String> hint = new MutableData<>();
    public final MutableData<Boolean> showSendButton = new MutableData<>(false);

    public void setInputEnabled(boolean enabled) {
        inputEnabled.setValue(enabled);
    }

    public void setHint(String text) {
        hint.setValue(text);
    }

    public void setShowSendButton(boolean show) {
        showSendButton.setValue(show);
    }
}

/*
 * Lays out the EmojiconEditText with a send button beside it, and keeps the button enabled only
 * while the field holds text. The enabled state is set by refreshSendButton (at construction and
 * after setDraftText) or by setHasText. Typing alone does not update it, so a caller's text
 * listener has to call one of them.
 */
package com.alibaba.android.dingtalkbase.widgets.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;

/** The chat's input bar: the text field and its send button, enabled while there is text. */
public class InputPanelView extends LinearLayout {

    /** Told of each change of the input's text. */
    public interface OnTextChangedListener {
        void beforeTextChange(CharSequence s, int start, int count, int after);

        void onTextChange(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private final EmojiconEditText editText;
    private final Button sendButton;
    private TextWatcher textWatcher;

    public InputPanelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        editText = new EmojiconEditText(context);
        // Width 0 with weight 1 lets the field take all the width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText(android.R.string.ok);
        addView(sendButton);
        // The field is empty here, so the button starts disabled.
        refreshSendButton();
    }

    public void setOnTextChangedListener(final OnTextChangedListener listener) {
        // Only one watcher from this method is attached at a time; a new listener replaces the old
        // one rather than adding to it.
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        // Each callback forwards to listener, which must not be null.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                listener.beforeTextChange(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextChange(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(s);
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    /** The send button shows while there is text. */
    public void setHasText(boolean hasText) {
        // Sets the enabled state directly, whatever the field holds.
        sendButton.setEnabled(hasText);
    }

    public EmojiconEditText getSendMessageEditText() {
        return editText;
    }

    public Button getSendButton() {
        return sendButton;
    }

    /** Puts back text written earlier, with the cursor at its end. */
    public void setDraftText(CharSequence text) {
        editText.setText(text);
        // The selection index is the text length: for "hello" the cursor goes to 5, and for null
        // or empty text to 0.
        editText.setSelection(editText.length());
        refreshSendButton();
    }

    public void refreshSendButton() {
        // TextUtils.isEmpty treats null and length 0 as empty, so a single space still enables the
        // button.
        sendButton.setEnabled(!TextUtils.isEmpty(editText.getText()));
    }
}

package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;

import java.util.HashMap;
import java.util.Map;

/**
 * The input panel of a comment: typing "@" asks the listener to pick members, the send button
 * hands it the text and the @ mentions put in with {@link #addAt}.
 */
public class CommentInputPanelWrapper extends InputPanelView {

    public static interface CommentInputPanelListener {
        void inputAt();

        void send(String text, Map<Long, String> map);
    }

    private final Map<Long, String> atMap = new HashMap<>();
    private CommentInputPanelListener listener;

    public CommentInputPanelWrapper(Context context) {
        super(context);
        getSendMessageEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && listener != null) {
                    listener.inputAt();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendButton();
            }
        });
        getSendButton().setOnClickListener(v -> {
            String text = getSendMessageEditText().getText().toString();
            if (listener != null && !TextUtils.isEmpty(text)) {
                listener.send(text, new HashMap<>(atMap));
            }
        });
    }

    public void setListener(CommentInputPanelListener listener) {
        this.listener = listener;
    }

    /** Shows whom the comment answers: the hint names the user, with the title of what is answered. */
    public void setReplyTarget(boolean reply, String userName, String hint, String title) {
        getSendMessageEditText().setHint(reply && !TextUtils.isEmpty(title) ? hint + userName + " " + title : hint + userName);
    }

    public void addAt(long uid, String name) {
        atMap.put(uid, name);
        getSendMessageEditText().append(name + " ");
    }

    public void clear() {
        atMap.clear();
        getSendMessageEditText().setText("");
    }
}

/*
 * Callback that gets the display name for a user picked to be mentioned. It writes "@name " into
 * the chat input at the cursor, or at the end when there is none, then records the uid-to-name
 * pair in the activity's mention map and refreshes the input state. A failure is only logged.
 */
package com.alibaba.android.dingtalkim.activities;

import android.text.SpannableString;
import android.text.Spanned;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;
import com.alibaba.wukong.Callback;
import unnamed.ImLogger;
import unnamed.NameToShowItem;

/** Inserts the display name fetched for an @ picked from a profile. */
final class AtCallbackTask implements Callback<NameToShowItem> {
    private final ChatMsgActivityReceiver receiver;
    private final UserIdentityObject user;
    private final EmojiconEditText editText;

    AtCallbackTask(ChatMsgActivityReceiver receiver, UserIdentityObject user, EmojiconEditText editText) {
        this.receiver = receiver;
        this.user = user;
        this.editText = editText;
    }

    @Override
    public void onSuccess(NameToShowItem item) {
        ChatMsgActivity activity = receiver.getActivity();
        // Falls back to the user's nick when no item or no nameToShow comes back.
        String name = item == null || item.nameToShow == null ? user.nick : item.nameToShow;
        SpannableString at = new SpannableString("@" + name + " ");
        // The span covers only the trailing space, marking where the mention ends.
        at.setSpan(ChatMsgActivity.getAtSpan(), at.length() - 1, at.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int position = editText.getSelectionStart();
        // A negative selection start means the field has no cursor, so the mention is appended.
        if (position < 0) {
            editText.append(at);
        } else {
            editText.getText().insert(position, at);
        }
        activity.mAtUidMap.put(String.valueOf(user.uid), name);
        activity.refreshInputState();
    }

    @Override
    public void onException(String code, String reason) {
        ImLogger.logStrings(ChatMsgActivity.TAG, "at name not fetched: ", code, " ", reason);
    }

    @Override
    public void onProgress(NameToShowItem data, int progress) {
    }
}

/*
 * Keeps the picked receivers in one list that addRecipient, removeRecipient, setRecipients and
 * clearRecipients change. Each of those mutators ends in changed(), which redraws the names and
 * the button and then passes the callback a copy of the list. Receivers are matched by id through
 * indexOf. The limit stops addRecipient with a toast, while setRecipients drops extra entries
 * silently. The mode setters only redraw and never notify the callback.
 */
package com.alibaba.android.dingtalkim.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.R;

/**
 * The bar of receivers picked on the forward page in multiple mode: their names (a tap shows them
 * all) and the confirm button. No more than the limit can be picked, and one receiver only once.
 * In pick mode, or when told so, the button works with nobody picked.
 */
public class MessageRecipientsView extends LinearLayout {

    public interface Callback {
        void onDataChanged(List<MessageRecipientDataObject> recipients);

        void onConfirmButtonClicked();

        void onSelectedRecipientsClicked();
    }

    /**
     * Only the mutators change this list, and no id appears in it twice.
     */
    private final ArrayList<MessageRecipientDataObject> recipients = new ArrayList<>();
    private final TextView namesView;
    private final Button confirmButton;
    private Callback callback;
    /**
     * Integer.MAX_VALUE means no limit.
     */
    private int limitCount = Integer.MAX_VALUE;
    /**
     * Zero means the default limit tip string is used.
     */
    private int limitTipResId;
    private boolean confirmAlwaysEnabled;
    private boolean pickMode;

    public MessageRecipientsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_view_message_recipients, this, true);
        namesView = (TextView) findViewById(R.id.tv_selected_recipients);
        confirmButton = (Button) findViewById(R.id.btn_finish_select);
        namesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelectedRecipientsClicked();
                }
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirmButtonClicked();
                }
            }
        });
        // Both modes are off at this point, so the button starts disabled with nobody picked.
        refresh();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ArrayList<MessageRecipientDataObject> getRecipientList() {
        // Returns a copy, so callers cannot change the bar's list without going through changed().
        return new ArrayList<>(recipients);
    }

    /** Adds the receiver; false when it is there already, or the limit is reached (a tip shows). */
    public boolean addRecipient(MessageRecipientDataObject recipient) {
        // Duplicates are judged by id, so the same contact wrapped in a new object is still
        // refused.
        if (recipient == null || indexOf(recipient.getId()) >= 0) {
            return false;
        }
        if (recipients.size() >= limitCount) {
            // limitCount is the format argument of the tip, so a limit of 9 puts 9 into the text.
            int tip = limitTipResId > 0 ? limitTipResId : R.string.dt_im_forward_recipients_limit;
            ActivityUtils.showToast(getContext().getString(tip, limitCount));
            return false;
        }
        recipients.add(recipient);
        changed();
        return true;
    }

    /**
     * Removes by id; it returns false and skips the callback when no receiver has that id.
     */
    public boolean removeRecipient(String id) {
        int index = indexOf(id);
        if (index < 0) {
            return false;
        }
        recipients.remove(index);
        changed();
        return true;
    }

    public void setRecipients(List<MessageRecipientDataObject> list) {
        recipients.clear();
        if (list != null) {
            for (MessageRecipientDataObject recipient : list) {
                // For example, limit 2 with the list [a, a, b, c] keeps a and b: the second a is a
                // repeated id, and c comes after the size reaches 2.
                if (recipient != null && indexOf(recipient.getId()) < 0 && recipients.size() < limitCount) {
                    recipients.add(recipient);
                }
            }
        }
        // Notifies the callback even when the list is null or nothing changed.
        changed();
    }

    public void clearRecipients() {
        recipients.clear();
        changed();
    }

    public void setRecipientsLimitCount(int limitCount) {
        // Zero or a negative value removes the limit, and receivers already held are not trimmed.
        this.limitCount = limitCount > 0 ? limitCount : Integer.MAX_VALUE;
    }

    public void setLimitTipAT(int resId) {
        this.limitTipResId = resId;
    }

    /**
     * Only redraws the bar, because the list itself is unchanged.
     */
    public void setConfirmAlwaysEnabled(boolean enabled) {
        this.confirmAlwaysEnabled = enabled;
        refresh();
    }

    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
        refresh();
    }

    /**
     * A linear scan using TextUtils.equals, so a null id matches a receiver whose id is null.
     */
    private int indexOf(String id) {
        for (int i = 0; i < recipients.size(); i++) {
            if (TextUtils.equals(recipients.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Redraws first, then hands the callback a fresh copy of the list.
     */
    private void changed() {
        refresh();
        if (callback != null) {
            callback.onDataChanged(getRecipientList());
        }
    }

    private void refresh() {
        StringBuilder names = new StringBuilder();
        for (MessageRecipientDataObject recipient : recipients) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(nameOf(recipient));
        }
        namesView.setText(names);
        // For example, two receivers show "A, B" with an enabled button, while an empty list
        // enables the button only in pick mode or when it is always enabled.
        confirmButton.setEnabled(confirmAlwaysEnabled || pickMode || !recipients.isEmpty());
    }

    /**
     * A contact gives its displayName, returned as is; a conversation gives its own title when
     * non-empty, otherwise the engine conversation's title.
     */
    public static String nameOf(MessageRecipientDataObject recipient) {
        Object data = recipient.getData();
        if (data instanceof UserIdentityObject) {
            return ((UserIdentityObject) data).displayName;
        }
        if (data instanceof DingtalkConversation) {
            DingtalkConversation conversation = (DingtalkConversation) data;
            if (!TextUtils.isEmpty(conversation.title)) {
                return conversation.title;
            }
            if (conversation.mConversation != null) {
                return conversation.mConversation.title();
            }
        }
        // Also reached for a conversation with no title and no engine conversation, or when the
        // data was dropped by parcelling because it is not Parcelable.
        return recipient.getId();
    }
}

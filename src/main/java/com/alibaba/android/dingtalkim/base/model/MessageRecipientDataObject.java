package com.alibaba.android.dingtalkim.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

/**
 * One receiver picked for a forwarded message: a contact (its UserIdentityObject) or a
 * conversation (its DingtalkConversation). The id is the contact's uid or the conversation id.
 * A contact survives parcelling whole; a conversation keeps only its id and type.
 */
public class MessageRecipientDataObject implements Parcelable {
    public enum MessageDataType {
        CONTACT,
        SINGLE_CONVERSATION,
        GROUP_CONVERSATION
    }

    private final MessageDataType type;
    private final String id;
    private final Object data;

    private MessageRecipientDataObject(MessageDataType type, String id, Object data) {
        this.type = type;
        this.id = id;
        this.data = data;
    }

    protected MessageRecipientDataObject(Parcel in) {
        type = MessageDataType.values()[in.readInt()];
        id = in.readString();
        data = in.readParcelable(UserIdentityObject.class.getClassLoader());
    }

    /** A contact receiver; null for null. */
    public static MessageRecipientDataObject fromUserIdentitiyObject(UserIdentityObject identity) {
        if (identity == null) {
            return null;
        }
        return new MessageRecipientDataObject(MessageDataType.CONTACT, String.valueOf(identity.uid), identity);
    }

    /** A conversation receiver: a group for a group conversation (type 2), else single. */
    public static MessageRecipientDataObject fromConversation(DingtalkConversation conversation) {
        if (conversation == null || conversation.mConversation == null) {
            return null;
        }
        MessageDataType type = conversation.mConversation.type() == 2
                ? MessageDataType.GROUP_CONVERSATION : MessageDataType.SINGLE_CONVERSATION;
        return new MessageRecipientDataObject(type, conversation.mConversation.conversationId(), conversation);
    }

    public MessageDataType getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeString(id);
        dest.writeParcelable(data instanceof Parcelable ? (Parcelable) data : null, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageRecipientDataObject> CREATOR = new Creator<MessageRecipientDataObject>() {
        @Override
        public MessageRecipientDataObject createFromParcel(Parcel in) {
            return new MessageRecipientDataObject(in);
        }

        @Override
        public MessageRecipientDataObject[] newArray(int size) {
            return new MessageRecipientDataObject[size];
        }
    };
}

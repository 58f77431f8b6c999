/*
 * Wraps an address-book entry as a search result. The constructor copies the entry's name into the
 * title. When the entry has a positive uid, it also builds a user identity from that uid and name,
 * so the result can be handled as a user. The media id is set separately and only stored here.
 */
package com.alibaba.android.search.model;

import com.alibaba.android.dingtalk.userbase.model.LocalContactObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

/** An address-book entry found by the search; when it is a user, its identity too. */
public class LocalContactModel extends BaseModel {
    private final LocalContactObject contact;
    private String mediaId;

    public LocalContactModel(ModelType modelType, LocalContactObject contact) {
        super(modelType);
        this.contact = contact;
        if (contact != null) {
            title = contact.name;
            // Entries with a uid of 0 or less get no identity here, and a null contact leaves both
            // title and identity untouched.
            if (contact.uid > 0L) {
                UserIdentityObject identity = new UserIdentityObject();
                identity.uid = contact.uid;
                // The entry has only one name, so nick and display name both take it.
                identity.nick = contact.name;
                identity.displayName = contact.name;
                setUserIdentityObject(identity);
            }
        }
    }

    public LocalContactObject getLocalContactObject() {
        return contact;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}

/*
 * Represents a recommended contact whose user identity is built from its intimacy entry. The
 * constructor goes through the overridden setter, so the identity is built both at construction
 * and on every later entry update.
 */
package com.alibaba.android.search.model;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

/** A recommended contact: stands for the contact of its intimacy entry. */
public class RecommendContactModel extends BaseModel {

    public RecommendContactModel(ModelType modelType, UserIntimacyPushObject object) {
        super(modelType);
        setUserIntimacyPushObject(object);
    }

    @Override
    public void setUserIntimacyPushObject(UserIntimacyPushObject object) {
        super.setUserIntimacyPushObject(object);
        // Builds a new identity only when there is none or the uid changed. Setting an entry with
        // the same uid keeps the identity already set.
        if (object != null && (getUserIdentityObject() == null || getUserIdentityObject().uid != object.uid)) {
            UserIdentityObject identity = new UserIdentityObject();
            identity.uid = object.uid;
            identity.nick = object.nick;
            identity.alias = object.alias;
            identity.mediaId = object.avatar;
            // The display name prefers the alias: alias "" with nick "Li" gives "Li", while alias
            // "Boss" gives "Boss".
            identity.displayName = object.alias == null || object.alias.isEmpty() ? object.nick : object.alias;
            setUserIdentityObject(identity);
        }
    }
}

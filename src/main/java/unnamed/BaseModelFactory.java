/*
 * Static helpers the search code calls to label and wrap results. The type getters take a list
 * type but each returns one fixed ModelType. Each creator wraps one source object (user, intimacy
 * entry, org node, local contact) in a BaseModel or a subclass, filling the identity or flags the
 * list needs.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.LocalContactObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.search.ContactSource;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.LocalContactModel;
import com.alibaba.android.search.model.RecommendContactModel;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;
import com.alibaba.android.search.utils.SearchUtils;

/**
 * Makes the contact search's result models: the kind of each source's results, and a model for
 * one user, org node, intimacy entry or address-book entry. The kinds are the same for every
 * kind of list.
 */
public final class BaseModelFactory {

    /**
     * Only the static methods are meant to be used, so no instance is made.
     */
    private BaseModelFactory() {
    }

    /**
     * listType is not consulted; for example listType 2 still yields ModelType.Contact, as every
     * getter below does for its own kind.
     */
    public static BaseModel.ModelType getProfileModelType(int listType) {
        return BaseModel.ModelType.Contact;
    }

    public static BaseModel.ModelType getRecommendModelType(int listType) {
        return BaseModel.ModelType.Recommend;
    }

    public static BaseModel.ModelType getLocalEmployeeModelType(int listType) {
        return BaseModel.ModelType.LocalEmployee;
    }

    public static BaseModel.ModelType getOrgContactModelType(int listType) {
        return BaseModel.ModelType.OrgContact;
    }

    public static BaseModel.ModelType getExternalContactModelType(int listType) {
        return BaseModel.ModelType.ExternalContact;
    }

    public static BaseModel.ModelType getLocalContactModelType(int listType) {
        return BaseModel.ModelType.LocalContact;
    }

    /** A user found from a source; a friend is shown as one. */
    public static BaseModel createProfileModel(ContactSource from, BaseModel.ModelType type, UserProfileObject user,
                                               String keyword) {
        // The source decides over the given type only for Friend: a user found from
        // ContactSource.Friend becomes a Friend model, any other source keeps type.
        BaseModel model = new BaseModel(from == ContactSource.Friend ? BaseModel.ModelType.Friend : type);
        model.setUserProfileObject(user);
        return model;
    }

    public static BaseModel createAliasProfileModel(BaseModel.ModelType type, UserProfileObject user, String keyword) {
        // The given type is ignored here; an alias result is always an Alias model.
        BaseModel model = new BaseModel(BaseModel.ModelType.Alias);
        model.setUserProfileObject(user);
        return model;
    }

    public static BaseModel createRecommendModel(BaseModel.ModelType type, UserIntimacyPushObject object, String keyword) {
        // RecommendContactModel keeps the given type and the intimacy entry.
        return new RecommendContactModel(type, object);
    }

    /** A colleague from a local employee cache: shown by the name the org gives them. */
    public static BaseModel createLocalEmployeeModel(BaseModel.ModelType type, UserIntimacyPushObject object,
                                                     String keyword) {
        // object must not be null, since its uid, nick and empName are read directly.
        BaseModel model = new BaseModel(type);
        model.setUserIntimacyPushObject(object);
        UserIdentityObject identity = new UserIdentityObject();
        identity.uid = object.uid;
        identity.nick = object.nick;
        // The org's employee name wins; when empName is null the nick is shown instead.
        identity.displayName = object.empName != null ? object.empName : object.nick;
        model.setUserIdentityObject(identity);
        return model;
    }

    public static BaseModel createOrgModel(BaseModel.ModelType type, OrgNodeItemObject node, String keyword) {
        BaseModel model = new BaseModel(type);
        model.setOrgNodeItemObject(node);
        // The identity is derived from the node itself by
        // UserIdentityObject.getUserIdentityObject.
        model.setUserIdentityObject(UserIdentityObject.getUserIdentityObject(node));
        // A null node never marks a recall result; otherwise the node's searchCallbackMode decides
        // through SearchUtils.isRecallMode.
        model.setRecallSearchResult(node != null && SearchUtils.isRecallMode(node.searchCallbackMode));
        return model;
    }

    public static BaseModel createLocalContactModel(BaseModel.ModelType type, LocalContactObject contact, String keyword) {
        // LocalContactModel keeps the given type and the address-book contact.
        return new LocalContactModel(type, contact);
    }
}

package com.alibaba.android.search.model;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

/**
 * One search result: what kind it is, the user (and org node) it stands for, its ranking data,
 * and what the result log records about it.
 */
public class BaseModel {
    public enum ModelType {
        Contact,
        Friend,
        Alias,
        Recommend,
        LocalContact,
        LocalEmployee,
        ExternalContact,
        OrgContact,
        OrgContactChooseSingle,
        OrgContactChooseMulti,
        RecallSearchTip,
        Message,
        Group,
        Function
    }

    /** What the result log records for one item. */
    public static class ItemLogModel {
        public SearchQueryLogModel queryLogModel;
        public String uuid;
        public int entry;
        public String searchType;
        public String value;
        public boolean de;
    }

    private final ModelType modelType;
    /** What a result that stands for no user shows (a group's or a message's text). */
    public String title;
    /** The id of a result that stands for no user (a group's conversation id, a function's id). */
    public String searchId;
    private final ItemLogModel itemLogModel = new ItemLogModel();
    private UserIdentityObject userIdentityObject;
    private OrgNodeItemObject orgNodeItemObject;
    private UserIntimacyPushObject userIntimacyPushObject;
    private long modifyTime;
    private double score;
    private double weight;
    private int maxHighlightWeight;
    private boolean highCredibility;
    private boolean recallSearchResult;

    public BaseModel(ModelType modelType) {
        this.modelType = modelType;
    }

    public ModelType getModelType() {
        return modelType;
    }

    /** The result's id: its user's uid as text, else its searchId. */
    public String getId() {
        return userIdentityObject == null ? searchId : String.valueOf(userIdentityObject.uid);
    }

    public long getUid() {
        return userIdentityObject == null ? 0L : userIdentityObject.uid;
    }

    public UserIdentityObject getUserIdentityObject() {
        return userIdentityObject;
    }

    public void setUserIdentityObject(UserIdentityObject userIdentityObject) {
        this.userIdentityObject = userIdentityObject;
    }

    public void setUserProfileObject(UserProfileObject profile) {
        this.userIdentityObject = UserIdentityObject.getUserIdentityObject(profile);
    }

    public OrgNodeItemObject getOrgNodeItemObject() {
        return orgNodeItemObject;
    }

    public void setOrgNodeItemObject(OrgNodeItemObject orgNodeItemObject) {
        this.orgNodeItemObject = orgNodeItemObject;
    }

    public UserIntimacyPushObject getUserIntimacyPushObject() {
        return userIntimacyPushObject;
    }

    public void setUserIntimacyPushObject(UserIntimacyPushObject userIntimacyPushObject) {
        this.userIntimacyPushObject = userIntimacyPushObject;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getMaxHighlightWeight() {
        return maxHighlightWeight;
    }

    public void setMaxHighlightWeight(int maxHighlightWeight) {
        this.maxHighlightWeight = maxHighlightWeight;
    }

    public boolean isHighCredibility() {
        return highCredibility;
    }

    public void setHighCredibility(boolean highCredibility) {
        this.highCredibility = highCredibility;
    }

    public boolean isRecallSearchResult() {
        return recallSearchResult;
    }

    public void setRecallSearchResult(boolean recallSearchResult) {
        this.recallSearchResult = recallSearchResult;
    }

    // ---- result log ----

    public ItemLogModel getItemLogModel() {
        return itemLogModel;
    }

    public void setLogUUID(String uuid) {
        itemLogModel.uuid = uuid;
    }

    public void setLogEntry(int entry) {
        itemLogModel.entry = entry;
    }

    public String getLogSearchType() {
        return itemLogModel.searchType;
    }

    public void setLogSearchType(String searchType) {
        itemLogModel.searchType = searchType;
    }

    public void setLogValue(String value) {
        itemLogModel.value = value;
    }

    /** Marks the result as a node of a department (a "de" node) in the log. */
    public void setLogDe(boolean de) {
        itemLogModel.de = de;
    }

    private final java.util.Set<com.alibaba.android.search.ContactSource> contactSources =
            java.util.EnumSet.noneOf(com.alibaba.android.search.ContactSource.class);

    /** The contact was also found from source. */
    public void addContactSource(com.alibaba.android.search.ContactSource source) {
        if (source != null) {
            contactSources.add(source);
        }
    }
}

/*
 * Describes a contact-picker request as public fields, filled directly or through the nested
 * Builder, whose setters each write one field and return the builder for chaining. builder() goes
 * the other way: it copies every field of an existing request into a new Builder, so a caller can
 * vary a request without changing the original. selectedUsers is copied into a new list both there
 * and in setSelectedUsers, while the user objects in it are shared; a null list stays null.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a contact picker is opened for: where from, its titles, the org, how many people may be
 * chosen and how, who is chosen already, and how the result comes back. Built with Builder.
 */
public class ContactChooseRequest implements Serializable {
    public String from;
    public String title;
    public String subTitle;
    public long orgId;
    public int operation;
    public int authLevel;
    /**
     * The only field given a starting value here: without setMultiSelect(false) a request allows
     * choosing several people.
     */
    public boolean multiSelect = true;
    public boolean canManage;
    public int userRole;
    public boolean showBottomBar;
    public boolean singleChoice;
    public int chooseMode;
    /** Most people that may be chosen; 0 for no limit. */
    public int limit;
    /** The result is sent as a broadcast rather than as an activity result. */
    public boolean notifyByBroadcast;
    /**
     * An ArrayList rather than a List, so the field's type is itself Serializable;
     * setSelectedUsers accepts any List and converts it.
     */
    public ArrayList<UserIdentityObject> selectedUsers;
    /** Matches the broadcast result to the page that asked. */
    public String activityIdentify;

    /** A builder starting from a copy of this request. */
    public Builder builder() {
        // The new builder owns a fresh request and r refers to that one, so the assignments below
        // fill the copy and never this request.
        Builder builder = new Builder();
        ContactChooseRequest r = builder.request;
        r.from = from;
        r.title = title;
        r.subTitle = subTitle;
        r.orgId = orgId;
        r.operation = operation;
        r.authLevel = authLevel;
        // Copied explicitly because the fresh request starts with multiSelect true; skipping this
        // line would turn a false here into true in the copy.
        r.multiSelect = multiSelect;
        r.canManage = canManage;
        r.userRole = userRole;
        r.showBottomBar = showBottomBar;
        r.singleChoice = singleChoice;
        r.chooseMode = chooseMode;
        r.limit = limit;
        r.notifyByBroadcast = notifyByBroadcast;
        // A new list, so adding or removing users through the copy leaves this request's list
        // unchanged.
        r.selectedUsers = selectedUsers == null ? null : new ArrayList<>(selectedUsers);
        r.activityIdentify = activityIdentify;
        return builder;
    }

    public static class Builder {
        /**
         * The request under construction; callers read it from this field, and setters called
         * afterwards keep changing that same object.
         */
        public final ContactChooseRequest request = new ContactChooseRequest();

        public Builder setFrom(String from) {
            request.from = from;
            return this;
        }

        public Builder setTitle(String title) {
            request.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            request.subTitle = subTitle;
            return this;
        }

        public Builder setOrgId(long orgId) {
            request.orgId = orgId;
            return this;
        }

        public Builder setOperation(int operation) {
            request.operation = operation;
            return this;
        }

        public Builder setAuthLevel(int authLevel) {
            request.authLevel = authLevel;
            return this;
        }

        public Builder setMultiSelect(boolean multiSelect) {
            request.multiSelect = multiSelect;
            return this;
        }

        public Builder setCanManage(boolean canManage) {
            request.canManage = canManage;
            return this;
        }

        public Builder setUserRole(int userRole) {
            request.userRole = userRole;
            return this;
        }

        public Builder setShowBottomBar(boolean showBottomBar) {
            request.showBottomBar = showBottomBar;
            return this;
        }

        public Builder setSingleChoice(boolean singleChoice) {
            request.singleChoice = singleChoice;
            return this;
        }

        public Builder setChooseMode(int chooseMode) {
            request.chooseMode = chooseMode;
            return this;
        }

        public Builder setLimit(int limit) {
            request.limit = limit;
            return this;
        }

        public Builder setNotifyByBroadcast(boolean notifyByBroadcast) {
            request.notifyByBroadcast = notifyByBroadcast;
            return this;
        }

        public Builder setSelectedUsers(List<UserIdentityObject> selectedUsers) {
            // Copies into a new ArrayList, so later changes to the caller's list do not reach the
            // request; null stays null.
            request.selectedUsers = selectedUsers == null ? null : new ArrayList<>(selectedUsers);
            return this;
        }

        public Builder setActivityIdentify(String activityIdentify) {
            request.activityIdentify = activityIdentify;
            return this;
        }
    }
}

/*
 * Carries one account's mail change to observers: the account name, a reason code and the added
 * snippets.
 */
package com.alibaba.alimei.sdk.model;

import com.alibaba.alimei.framework.datasource.DataGroupModel;

import java.util.ArrayList;
import java.util.List;

/** A change of one account's mails, with the reason (3: new mails pushed) and the mails added. */
public class MailGroupModel extends DataGroupModel {
    private final String accountName;
    private final int changeReason;
    private final List<MailSnippetModel> addedMails;

    public MailGroupModel(String accountName, int changeReason, List<MailSnippetModel> addedMails) {
        this.accountName = accountName;
        this.changeReason = changeReason;
        // A null list becomes a new empty list, so callers can iterate without a null check. A
        // non-null list is kept as given, so later changes to it show through.
        this.addedMails = addedMails == null ? new ArrayList<MailSnippetModel>() : addedMails;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getChangeReason() {
        return changeReason;
    }

    public List<MailSnippetModel> getAllAddedMails() {
        return addedMails;
    }
}

package com.alibaba.android.dingtalk.userbase.config;

import java.util.HashSet;
import java.util.Set;

/** What a contact page shows: the manage and invite entries of the organisation rows. */
public class ContactPageConfig {

    /** The organisation rows show their manage or invite entry. */
    public boolean showOperationEntry = true;
    /** Organisations whose rows show no invite entry. */
    public final Set<Long> inviteHiddenOrgIds = new HashSet<>();

    public boolean isShowOpearationEntry() {
        return showOperationEntry;
    }

    public boolean isShowOrgInvite(long orgId) {
        return !inviteHiddenOrgIds.contains(orgId);
    }
}

package com.alibaba.android.user.contact.homepage.v3.model;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

/** Pieces of an organisation as the contact pages show them. */
public final class OrgComponent {

    private OrgComponent() {
    }

    /** The logo's address: a media id becomes its web address; null without a logo. */
    public static String parseOrgLogoByOrgInfoObject(OrgInfoObject org) {
        if (org == null || TextUtils.isEmpty(org.logoMediaId)) {
            return null;
        }
        if (MediaIdManager.isMediaIdUri(org.logoMediaId)) {
            try {
                return MediaIdManager.transferToHttpUrl(org.logoMediaId);
            } catch (MediaIdEncodingException e) {
                return org.logoMediaId;
            }
        }
        return org.logoMediaId;
    }
}

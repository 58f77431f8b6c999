/*
 * Stores a card with its public and private data, its server and local versions and its
 * dynamic-data settings, and exposes its id and data through CardInfo. update merges a newer copy
 * into a held one under a version rule, and cloneInteractiveCardObject makes a mostly shallow
 * copy.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.CardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A card as stored: its data (public and the user's own), versions and dynamic-data settings. */
public class InteractiveCardObject implements CardInfo {
    public long cardInstanceId;
    public String templateId;
    /** The server's version of the card. */
    public long version;
    /** The version the local data was taken from. */
    public long localVersion;
    /** 1: pull from the server on each read. */
    public int updateStrategy;
    public String cardData;
    public String privateCardData;
    public String formatData;
    public int formatStatus;
    public Map<String, String> context;
    /** Names of the context values that key the card's dynamic data. */
    public List<String> uniqueKeyList;
    public List<String> uniqKeyMetaList;
    public DynamicDataPullConfigObject dynamicDataPullConfigObject;
    public DynamicDataPullConfigObject pullConfigModel;

    @Override
    public long getCardId() {
        return cardInstanceId;
    }

    @Override
    public String getData() {
        return cardData;
    }

    /**
     * Takes newer data into oldData; true when something changed. Data of an older version than
     * the stored one is refused.
     */
    public boolean update(InteractiveCardObject oldData, InteractiveCardObject newData) {
        // Works only on its two arguments and never reads this. Example: with held version 5, an
        // incoming version 4 returns false and copies nothing, while an incoming 5 or above goes
        // on.
        if (oldData == null || newData == null || newData.version < oldData.version) {
            return false;
        }
        // changed is worked out before anything is copied. updateStrategy, templateId, the key
        // list and the pull config are copied but never count as a change, so equal versions and
        // equal data return false even when those fields differ.
        boolean changed = oldData.version != newData.version || oldData.localVersion != newData.localVersion
                || !equal(oldData.cardData, newData.cardData) || !equal(oldData.privateCardData, newData.privateCardData);
        oldData.version = newData.version;
        oldData.localVersion = newData.localVersion;
        oldData.updateStrategy = newData.updateStrategy;
        oldData.cardData = newData.cardData;
        oldData.privateCardData = newData.privateCardData;
        // These three fields are overwritten only when the incoming copy has them, so an answer
        // lacking them keeps the held values. formatData, formatStatus, context, uniqKeyMetaList
        // and pullConfigModel are never touched.
        if (newData.templateId != null) {
            oldData.templateId = newData.templateId;
        }
        if (newData.uniqueKeyList != null) {
            oldData.uniqueKeyList = newData.uniqueKeyList;
        }
        if (newData.dynamicDataPullConfigObject != null) {
            oldData.dynamicDataPullConfigObject = newData.dynamicDataPullConfigObject;
        }
        return changed;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static InteractiveCardObject cloneInteractiveCardObject(InteractiveCardObject origin) {
        InteractiveCardObject clone = new InteractiveCardObject();
        clone.cardInstanceId = origin.cardInstanceId;
        clone.templateId = origin.templateId;
        clone.version = origin.version;
        clone.localVersion = origin.localVersion;
        clone.updateStrategy = origin.updateStrategy;
        clone.cardData = origin.cardData;
        clone.privateCardData = origin.privateCardData;
        clone.formatData = origin.formatData;
        clone.formatStatus = origin.formatStatus;
        clone.context = origin.context;
        // Only uniqueKeyList gets its own list; context, uniqKeyMetaList and both pull configs
        // stay shared with origin, which must be non-null.
        clone.uniqueKeyList = origin.uniqueKeyList == null ? null : new ArrayList<>(origin.uniqueKeyList);
        clone.uniqKeyMetaList = origin.uniqKeyMetaList;
        clone.dynamicDataPullConfigObject = origin.dynamicDataPullConfigObject;
        clone.pullConfigModel = origin.pullConfigModel;
        return clone;
    }

    @Override
    public String toString() {
        // Shows only the id and the two versions; the card data is not included.
        return "InteractiveCardObject{id=" + cardInstanceId + ", version=" + version + ", localVersion=" + localVersion + "}";
    }
}

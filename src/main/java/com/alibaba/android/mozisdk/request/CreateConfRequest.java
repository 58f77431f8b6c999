/*
 * Holds the settings filled in before a conference is created. Only the type is fixed at
 * construction. The preset and the callee list are containers created with the object and changed
 * in place through their getters. Extra info is edited through putExtInfo: it parses the current
 * string, adds one key and writes the whole object back, so repeated calls build up entries.
 */
package com.alibaba.android.mozisdk.request;

import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.ConfType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What is needed to start a call or conference: type, callees, title, biz type and the preset
 * media state. Extra info is a JSON object kept as a string.
 */
public class CreateConfRequest {

    private final ConfType type;
    /**
     * Created once per request and never replaced; callers set it up through getPreset, since
     * there is no setter.
     */
    private final ConfPreset preset = new ConfPreset();
    private final List<String> calleeList = new ArrayList<>();
    private String bizType;
    private String confTitle;
    private String callerNick;
    private String conversationId;
    private String license;
    private String rtcMode;
    private String extInfo;

    public CreateConfRequest(ConfType type) {
        this.type = type;
    }

    public ConfType getType() {
        return type;
    }

    public ConfPreset getPreset() {
        return preset;
    }

    public void addCallee(String uid) {
        // Null uids are skipped and a uid already present is not added again, so the list keeps
        // first-insertion order without duplicates; contains is a linear scan, so each add is O(n)
        // in the list size.
        if (uid != null && !calleeList.contains(uid)) {
            calleeList.add(uid);
        }
    }

    /**
     * Returns the live list, not a copy: adding to it directly skips the null and duplicate checks
     * of addCallee.
     */
    public List<String> getCalleeList() {
        return calleeList;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getConfTitle() {
        return confTitle;
    }

    public void setConfTitle(String confTitle) {
        this.confTitle = confTitle;
    }

    public String getCallerNick() {
        return callerNick;
    }

    public void setCallerNick(String callerNick) {
        this.callerNick = callerNick;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getRtcMode() {
        return rtcMode;
    }

    public void setRtcMode(String rtcMode) {
        this.rtcMode = rtcMode;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        // Replaces the whole string; if the value is not a JSON object, the next putExtInfo drops
        // it and starts from an empty object.
        this.extInfo = extInfo;
    }

    /** Adds one entry to the JSON extra info (a missing or unreadable one starts empty). */
    public void putExtInfo(String key, String value) {
        JSONObject json;
        try {
            // Example: with extInfo {"a":"1"}, putExtInfo("b","2") gives {"a":"1","b":"2"};
            // putting "a" again overwrites its value rather than adding a second entry.
            json = extInfo == null || extInfo.isEmpty() ? new JSONObject() : new JSONObject(extInfo);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // When put rejects the entry, the method returns before writing back, so extInfo keeps
            // its previous text.
            return;
        }
        extInfo = json.toString();
    }
}

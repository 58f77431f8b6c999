// Stand-in for the IM engine's parameters of a new group conversation.
package com.alibaba.wukong.im;

import java.util.List;
import java.util.Map;

public class CreateConversationParams {

    public Message message;
    public List<Long> openIds;
    public int typeMask;
    public long tag;
    public int showHistoryType;
    public String uuid;
    public boolean sceneGroup;
    public String sceneGroupCode;
    public boolean externalGroup;
    public long orgId;
    public String icon;
    public long masterOrgId;
    public String subOrgName;
    public int groupType;
    public GroupIconObject groupIconObject;
    public String title;
    public Map<String, String> extension;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List<Long> getOpenIds() {
        return openIds;
    }

    public void setOpenIds(List<Long> openIds) {
        this.openIds = openIds;
    }

    public int getTypeMask() {
        return typeMask;
    }

    public void setTypeMask(int typeMask) {
        this.typeMask = typeMask;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public int getShowHistoryType() {
        return showHistoryType;
    }

    public void setShowHistoryType(int showHistoryType) {
        this.showHistoryType = showHistoryType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isSceneGroup() {
        return sceneGroup;
    }

    public void setSceneGroup(boolean sceneGroup) {
        this.sceneGroup = sceneGroup;
    }

    public String getSceneGroupCode() {
        return sceneGroupCode;
    }

    public void setSceneGroupCode(String sceneGroupCode) {
        this.sceneGroupCode = sceneGroupCode;
    }

    public boolean isExternalGroup() {
        return externalGroup;
    }

    public void setExternalGroup(boolean externalGroup) {
        this.externalGroup = externalGroup;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getMasterOrgId() {
        return masterOrgId;
    }

    public void setMasterOrgId(long masterOrgId) {
        this.masterOrgId = masterOrgId;
    }

    public String getSubOrgName() {
        return subOrgName;
    }

    public void setSubOrgName(String subOrgName) {
        this.subOrgName = subOrgName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public GroupIconObject getGroupIconObject() {
        return groupIconObject;
    }

    public void setGroupIconObject(GroupIconObject groupIconObject) {
        this.groupIconObject = groupIconObject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Map<String, String> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, String> extension) {
        this.extension = extension;
    }
}

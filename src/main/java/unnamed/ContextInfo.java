package unnamed;

import com.alibaba.wukong.im.Conversation;

/**
 * One side (target or source) of an action a realm strategy checks: the conversation, org,
 * space or user it concerns, or only whether it is the home org.
 */
public class ContextInfo {

    public Boolean isHomeOrg;
    public String cid;
    public Conversation conversation;
    public Long orgCorpId;
    public String orgCorpName;
    public Long spaceId;
    public String extKey;
    public String spaceType;
    public Long userId;

    public ContextInfo() {
    }

    public ContextInfo(boolean isHomeOrg) {
        this.isHomeOrg = isHomeOrg;
    }

    public void setConversation(String cid, Conversation conversation) {
        this.cid = cid;
        this.conversation = conversation;
    }

    public void setOrg(Long orgCorpId, String orgCorpName) {
        this.orgCorpId = orgCorpId;
        this.orgCorpName = orgCorpName;
    }

    public void setSpace(Long spaceId, String extKey, String spaceType) {
        this.spaceId = spaceId;
        this.extKey = extKey;
        this.spaceType = spaceType;
    }
}

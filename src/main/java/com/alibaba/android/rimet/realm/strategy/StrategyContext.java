/*
 * Holds a target and a source ContextInfo plus a business name, filled in piece by piece by
 * setters that describe a conversation, organization, space or user on either side. The
 * conversation, org, space and user setters first create that side's ContextInfo if it is absent,
 * so several calls add to the same object.
 */
package com.alibaba.android.rimet.realm.strategy;

import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;

import unnamed.ContextInfo;

public class StrategyContext implements Serializable {
	
	public ContextInfo target;
	public ContextInfo source;
	public String bizName;
	
	/**
	 * Creates target only when it is null, so the target setters keep writing into one instance
	 * instead of replacing it.
	 */
	private void buildTargetContext() {
		if(target == null) {
			target = new ContextInfo();
		}
	}
	
	private void buildSourceContext() {
		if(source == null) {
			source = new ContextInfo();
		}
	}
	
	public void setTargetConversationContext(String cid, Conversation conversation) {
		buildTargetContext();
		target.setConversation(cid, conversation);
	}

	public void setTargetOrgContext(Long orgCorpId, String orgCorpName) {
		buildTargetContext();
		target.setOrg(orgCorpId, orgCorpName);
	}

	public void setTargetSpaceContext(Long spaceId, String extKey, String spaceType) {
		buildTargetContext();
		target.setSpace(spaceId, extKey, spaceType);
	}

	public void setTargetUserContext(Long userId) {
		buildTargetContext();
		target.userId = userId;
	}

	/**
	 * Replaces target with a fresh ContextInfo, which drops any conversation, org, space or user
	 * data set earlier, so call it before the other target setters.
	 */
	public void setTargetRealmContext(boolean isHomeOrg) {
		target = new ContextInfo(isHomeOrg);
	}
	
	public void setSourceRealmContext(boolean isHomeOrg) {
		// Same replacement rule as the target realm setter: anything set on source before this
		// call is lost.
		source = new ContextInfo(isHomeOrg);
	}

	public void setSourceConversationContext(String cid, Conversation conversation) {
		buildSourceContext();
		source.setConversation(cid, conversation);
	}

	public void setSourceOrgContext(Long orgCorpId, String orgCorpName) {
		buildSourceContext();
		source.setOrg(orgCorpId, orgCorpName);
	}

	public void setSourceSpaceContext(Long spaceId, String extKey, String spaceType) {
		buildSourceContext();
		source.setSpace(spaceId, extKey, spaceType);
	}

	public void setSourceUserContext(Long userId) {
		buildSourceContext();
		source.userId = userId;
	}
}

package com.alibaba.android.dingtalkim.adapters.combinedholder.bean;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DayUtils;
import unnamed.JsonUtils;
import unnamed.UserItem;

/**
 * The card of a template message: an icon (a media id), a title and a text, the users it names
 * (of groupUserCount in all), an action and a business notice (a title and a URL each). A
 * template message is a custom message carrying the card as JSON in its "template" extension.
 */
public class CombinedTemplateMsgObject {

    @JSONField(name = "icon")
    public String mIcon;
    @JSONField(name = "title")
    public String mTitle;
    @JSONField(name = "text")
    public String mText;
    @JSONField(name = "uids")
    public List<Long> mUids;
    @JSONField(name = "groupUserCount")
    public int mGroupUserCount;
    @JSONField(name = "actionTitle")
    public String mActionTitle;
    @JSONField(name = "actionUrl")
    public String mActionUrl;
    @JSONField(name = "bizNoticeTitle")
    public String mBizNoticeTitle;
    @JSONField(name = "bizNoticeActionUrl")
    public String mBizNoticeActionUrl;
    /** The message was sent today: only then is the business notice offered. */
    public transient boolean isTodayMsg;

    public static boolean isTemplateMessage(Message message) {
        return !TextUtils.isEmpty(templateOf(message));
    }

    /** The card of message, or null for a message that is no template message or whose JSON is bad. */
    public static CombinedTemplateMsgObject parseFromMessage(Message message) {
        CombinedTemplateMsgObject object = JsonUtils.parseObject(templateOf(message), CombinedTemplateMsgObject.class);
        if (object != null) {
            object.isTodayMsg = DayUtils.isSameDay(message.createdAt(), System.currentTimeMillis());
        }
        return object;
    }

    private static String templateOf(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        return content instanceof MessageContent.CustomMessageContent
                ? ((MessageContent.CustomMessageContent) content).extension("template") : null;
    }

    /** The first max of the profiles, each named as names says, else by its own nick. */
    public List<UserItem> buildUserItemList(List users, Map<Long, String> names, int max) {
        List<UserItem> items = new ArrayList<>();
        for (Object user : users) {
            if (items.size() >= max) {
                break;
            }
            if (user instanceof UserProfileObject) {
                UserProfileObject profile = (UserProfileObject) user;
                String name = names == null ? null : names.get(profile.uid);
                items.add(new UserItem(TextUtils.isEmpty(name) ? profile.getNickV2() : name));
            }
        }
        return items;
    }
}

/*
 * Builds tracking parameters for cool-app messages and uploads a "MsgBtn_click" event through
 * SpmTracker for clicks that pass a filter. reportClick first asks isReportable. That check
 * compares the message content type against a list of card message types, read once from the "im"
 * config group and cached in a static field. reportClick then calls buildMessageParams, which
 * starts from a shared base map and adds message, conversation, source id and display name
 * entries.
 */
package com.alibaba.android.dingtalkim.statistic;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageUtils;
import unnamed.JsonUtils;
import unnamed.SpmTracker;
import unnamed.MessageSourceHelper;

public final class IMCoolAppStatistic {

    /**
     * 酷应用场景
     */
    public enum CoolAppScene {
        /**
         * IM内打开的酷应用
         */
        IM("im"),
        /**
         * 顶部box弹出的酷应用界面
         */
        TOP_BOX("topbox");

        /**
         * 场景type值
         */
        public String typeValue;

        /**
         * 构造器
         *
         * @param type 场景type值
         */
        CoolAppScene(String type) {
            typeValue = type;
        }
    }

    /**
     * 需要上报点击的卡片消息类型，从配置中懒加载
     */
    private static List<Integer> cardUtMsgTypes;

    /**
     * Every map starts with these three entries. bizScene is always the IM scene value here, and
     * contentIdName names the key that carries the content id, "mid" for messages.
     */
    private static Map<String, String> createBaseParams(String contentIdName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("contentType", "CoolApp");
        params.put("contentIdName", contentIdName);
        params.put("bizScene", CoolAppScene.IM.typeValue);
        return params;
    }

    /**
     * 构造一条消息携带的通用参数
     */
    public static Map<String, String> buildMessageParams(Message message) {
        // isReportable returns true for these same cases, so reportClick never reaches this method
        // with them; other callers can get null back.
        if (message == null || message.messageContent() == null || message.conversation() == null) {
            return null;
        }

        int messageType = message.messageContent().type();

        Map<String, String> params = createBaseParams("mid");
        params.put("messageType", String.valueOf(messageType));
        params.put("mid", String.valueOf(message.messageId()));
        params.put("cid", message.conversation().conversationId());
        putSourceId(params, message);
        putDisplayName(params, message);
        return params;
    }

    /**
     * Adds the key only for a non-empty source id, so the map lacks "sourceid" rather than holding
     * an empty value; putDisplayName treats "displayname" the same way.
     */
    public static void putSourceId(Map<String, String> params, Message message) {
        String sourceId = MessageSourceHelper.INSTANCE.getSourceId(message);
        if (!TextUtils.isEmpty(sourceId)) {
            params.put("sourceid", sourceId);
        }
    }

    public static void putDisplayName(Map<String, String> params, Message message) {
        String displayName = MessageSourceHelper.INSTANCE.getDisplayName(message);
        if (!TextUtils.isEmpty(displayName)) {
            params.put("displayname", displayName);
        }
    }

    /**
     * 此消息的点击是否跳过上报
     * @param message 待检查的消息
     * @return true不需要上报，false需要上报。
     */
    public static boolean isReportable(Message message) {
        // A true result means skip, so a missing message, content or conversation is never
        // reported.
        if (message == null || message.messageContent() == null || message.conversation() == null) {
            return true;
        }
        int messageContentType = message.messageContent().type();
        // Returns false, meaning report, only when the type is in the parsed list and
        // MessageUtils.isClickTrackable is false. If the list holds 1200, a type-1200 message with
        // isClickTrackable false is reported, and any type not in the list is skipped.
        if (getCardUtMsgTypes().contains(messageContentType) && !MessageUtils.isClickTrackable(message)) {
            return false;
        }
        return true;
    }

    /**
     * 上报消息点击事件
     */
    public static void reportClick(Message message) {
        // A true result from isReportable means skip, so only messages it returns false for are
        // uploaded.
        if (isReportable(message)) {
            return;
        }
        Map<String, String> params = buildMessageParams(message);
        SpmTracker.getInstance().uploadClickPropsWithSpmD("MsgBtn_click", params);
    }

    /**
     * The list is parsed on the first call and kept in the static field. Every later call reuses
     * it, so config changes made after that first call are not seen.
     */
    private static List<Integer> getCardUtMsgTypes() {
        if (cardUtMsgTypes == null) {
            JSONArray jsonArray = JsonUtils.parseJsonArray(GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), "im", "card_ut_msg_type_config_android",
                    "[1200,1201,300,1300,2900]"));
            // A null or empty parse result caches an empty list, so no content type matches and
            // isReportable skips every click.
            if (jsonArray == null || jsonArray.size() == 0) {
                cardUtMsgTypes = new ArrayList<Integer>();
            } else {
                cardUtMsgTypes = parseMsgTypes(jsonArray);
            }
        }
        return cardUtMsgTypes;
    }

    private static List<Integer> parseMsgTypes(JSONArray arrays) {
        List<Integer> values = new ArrayList<Integer>();
        int size = arrays.size();
        for (int i = 0; i < size; ++i) {
            // Each entry is read on its own, so one bad value does not drop the rest. For [1200,
            // null, 300] the null is skipped, and any entry that makes getInteger throw is dropped
            // as well, giving [1200, 300].
            try {
                Integer value = arrays.getInteger(i);
                if (value != null) {
                    values.add(value);
                }
            } catch (Throwable e) {
                // NO OP
            }
        }

        return values;
    }
}

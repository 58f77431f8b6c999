/*
 * Builds and sends tracking events for chat actions through SpmTracker: link-send clicks,
 * chat-detail button clicks and generic control clicks. Most click reporters start from
 * getConversationProps, which turns a conversation into a flat string map (conversation id, tag,
 * chat type, org and dept ids, function type and a derived oto_tag). They then add event-specific
 * keys before handing the map to the tracker. Invalid input, such as an empty url, label, control
 * name or spm, makes a reporting method return without sending anything. Small helpers build spm
 * code strings, strip a 'Button-' prefix, pick biz extras and read the current page name.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.ut.SendLinkMsgScene;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public final class ImUtUtils {
    /**
     * Reports a dt_send_link_msg click carrying the link host, conversation id and scene. In the
     * IM scene the input is first parsed by StringUtils.parseLink and the parsed url replaces it,
     * and a failed parse stops the report. Other scenes use the url as given.
     */
    public static void sendSpmLinkMessage(Conversation conversation, final String url, final SendLinkMsgScene scene) {
        if (conversation == null || TextUtils.isEmpty(url)) {
            ImLogger.logInfo("IMUtUtils", "spmSendLinkMsg return, param invalid");
            return;
        }
        ImLogger.logObjects("IMUtUtils", new Object[]{"spmSendLinkMsg, cid:", conversation.conversationId(), ", scene:", scene});

        String actualUrl = url;
        if (scene == SendLinkMsgScene.IM) {
            LinkSpec spec = StringUtils.parseLink(url);
            if (spec == null) {
                ImLogger.logInfo("IMUtUtils", "spmSendLinkMsg return, linkSpec is null");
                return;
            }
            actualUrl = spec.url;
        }

        // Checked again because the IM scene swaps in the parsed url, which can be empty even when
        // the input was not.
        if (TextUtils.isEmpty(actualUrl)) {
            ImLogger.logInfo("IMUtUtils", "spmSendLinkMsg return, url is null");
            return;
        }

        Uri uri = Uri.parse(actualUrl);
        Map<String, String> params = new HashMap<>();
        // Uri.getHost returns null for a url without an authority, so the host value can be null.
        params.put("host", uri.getHost());
        params.put("cid", conversation.conversationId());
        params.put("scene", scene.getScene());
        SpmTracker.getInstance().ctrlClicked("dt_send_link_msg", params);
    }

    /**
     * Reports a Chat_Detail click whose row is the label prefixed with 'Button-' and whose spm-url
     * sits under the fixed chat-detail spm. It returns silently if the message, its conversation
     * or the label is missing.
     */
    public static void sendChatDetailClick(Message message, String clickLabel) {
        if (message == null || message.conversation() == null || TextUtils.isEmpty(clickLabel)) {
            return;
        }
        Conversation conversation = message.conversation();
        Map<String, String> props = getConversationProps(conversation);
        props.put("spm-url", buildSpmCode("a2o5v.12290095", clickLabel));

        String eventRow = StringUtils.concat(new String[]{"Button-", clickLabel});
        SpmTracker.getInstance().ctrlClicked("Chat_Detail", eventRow, props);
    }

    /**
     * Joins the parts as spm + '.1.' + label; for example ('a2o5v.12290095', 'send') gives
     * 'a2o5v.12290095.1.send'.
     */
    public static String buildSpmCode(String spm, String clickLabel) {
        return StringUtils.concat(new String[]{spm, ".", "1", ".", clickLabel});
    }

    /**
     * Always returns a new mutable map so callers can add keys, and a null conversation gives an
     * empty map. dept_id and oto_tag become an empty string when null, while group_sub_tag is
     * stored exactly as the extension returns it.
     */
    public static Map<String, String> getConversationProps(Conversation conversation) {
        Map<String, String> props = new HashMap<>(16);
        if (conversation == null) {
            return props;
        }
        props.put("chat_cid", conversation.conversationId());
        props.put("group_tag", String.valueOf(conversation.tag()));
        props.put("group_sub_tag", conversation.extension("bizType"));
        // A single chat is tagged 'oto' and any other conversation 'mtm'.
        props.put("chat_type", SessionUtils.isSingleChat(conversation) ? "oto" : "mtm");
        props.put("org_id", String.valueOf(ConversationUtils.getOrgId(conversation)));
        String deptId = ConversationUtils.getDeptId(conversation);
        if (deptId == null) {
            deptId = "";
        }
        props.put("dept_id", deptId);
        props.put("function_type", String.valueOf(SessionUtils.getFunctionType(conversation)));
        String mp = getOtoTag(conversation);
        if (mp == null) {
            mp = "";
        }
        props.put("oto_tag", mp);
        return props;
    }

    /**
     * Picks the first match: '1' when isUserBanWords is true, then the peer uid for function types
     * 4 or 5, then '6' for a conversation ConversationChecker reports as special, else '0'.
     * Returns null only for a null conversation.
     */
    private static String getOtoTag(Conversation conversation) {
        if (conversation == null) {
            return null;
        } else if (conversation.isUserBanWords()) {
            return "1";
        } else {
            long cloudType = SessionUtils.getFunctionType(conversation);
            if (cloudType == 4 || cloudType == 5) {
                return String.valueOf(ConversationUtils.getPeerUid(conversation));
            } else if (ConversationChecker.isSpecialConversation(conversation)) {
                return "6";
            } else {
                return "0";
            }
        }
    }

    /**
     * Uses the props id as both the control name and the spm.
     */
    public static void uploadClickProps(Conversation conversation, String propsId) {
        uploadClickWithSpm(conversation, propsId, propsId, null);
    }

    public static void uploadClickPropsWithExtras(Conversation conversation, String propsId, Map<String, String> extras) {
        uploadClickWithSpm(conversation, propsId, propsId, extras);
    }

    /**
     * Extras are merged after the conversation props, so an extra with the same key overwrites the
     * conversation value.
     */
    public static void uploadClickWithSpm(Conversation conversation, String controlName, String spm, Map<String, String> extras) {
        if (TextUtils.isEmpty(controlName)) {
            return;
        }
        Map<String, String> props = getConversationProps(conversation);
        if (extras != null) {
            props.putAll(extras);
        }
        SpmTracker.getInstance().uploadClickPropsWithSpmD(null, controlName, props, spm);
    }

    /**
     * Returns null for empty input. For example, 'Button-send' becomes 'send', and 'send' is
     * returned unchanged.
     */
    public static String stripButtonPrefix(String eventId) {
        if (StringUtils.isEmpty(eventId)) {
            return null;
        }
        if (eventId.startsWith("Button-")) {
            return eventId.substring("Button-".length(), eventId.length());
        }
        return eventId;
    }

    /**
     * Works like uploadClickWithSpm, with the spm also used as the control name and no extras.
     */
    public static void uploadSpmClick(Conversation conversation, String spm) {
        if (TextUtils.isEmpty(spm)) {
            return;
        }
        Map<String, String> props = getConversationProps(conversation);
        SpmTracker.getInstance().uploadClickPropsWithSpmD(null, spm, props, spm);
    }

    /**
     * Returns null unless localExtras holds a non-empty bizType. bizData is copied only when it is
     * also non-empty.
     */
    public static Map<String, String> getBizExtras(Map<String, String> localExtras) {
        String bizType = localExtras == null ? null : localExtras.get("bizType");
        Map<String, String> result = null;
        if (!TextUtils.isEmpty(bizType)) {
            result = new HashMap<>();
            result.put("bizType", bizType);
            String bizData = localExtras.get("bizData");
            if(!TextUtils.isEmpty(bizData)) {
                result.put("bizData", bizData);
            }
        }
        return result;
    }

    /**
     * Falls back to 'UnKnown' when the UT page helper has no current page name.
     */
    public static String getCurrentPageName2() {
        String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
        return TextUtils.isEmpty(pageName) ? "UnKnown" : pageName;
    }
}

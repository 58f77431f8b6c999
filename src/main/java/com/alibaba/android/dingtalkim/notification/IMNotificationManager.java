/*
 * Singleton that decides whether an IM message should raise a notification, builds it and later
 * cancels it. showNotification checks the settings, either the per-category switches or, under the
 * V2 gray flag, the user-type rules that may first need an async profile fetch.
 * showNotificationInternal then sends the message down one of three paths: scheduled messages,
 * attendance reminders or regular chats. Regular chats get a per-conversation request code from
 * messageRequestCodes, which the cancel methods and the trimming in onNotificationPosted also use.
 * Scheduled messages share one lazily made code and attendance uses a fixed id. builderConfig sets
 * the icon, the tap intent and, through applyChannelSettings, the channel, sound and vibration.
 */
package com.alibaba.android.dingtalkim.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.notification.BaseNotificationManager;
import com.alibaba.android.dingtalkbase.notification.DtChannel;
import com.alibaba.android.dingtalkbase.notification.DtChannelGroup;
import com.alibaba.android.dingtalkbase.notification.DtChannelUtils;
import com.alibaba.android.dingtalkbase.notification.DtNotificationBuilder;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.config.INotificationBuilderConfig;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.UserTypeWhiteListObject;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AggEntranceUtils;
import unnamed.AppContextHolder;
import unnamed.ActivityUtils;
import unnamed.BadgeUtils;
import unnamed.ChannelConfigUtils;
import unnamed.ChannelSwitchManager;
import unnamed.ConversationChecker;
import unnamed.DndUtils;
import unnamed.ImGrayUtil;
import unnamed.ImLogger;
import unnamed.ImSwitchUtils;
import unnamed.JsonUtils;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.MessageUtils;
import unnamed.MsgDisplayTypeResolver;
import unnamed.NameToShowFetcher;
import unnamed.NameToShowItem;
import unnamed.NotificationDispatcher;
import unnamed.NotificationFilter;
import unnamed.PreferenceStore;
import unnamed.R;
import unnamed.SoundSetting;
import unnamed.SpmTracker;
import unnamed.StringUtils;
import unnamed.UrlUtils;
import unnamed.VibratePatterns;

public final class IMNotificationManager extends BaseNotificationManager {
    /**
     * Written only inside the synchronized getInstance; volatile makes the published instance
     * visible to other threads.
     */
    private static volatile IMNotificationManager sInstance;
    /**
     * Filled lazily from the preference store by shouldNotifyByUserType and kept once parsed;
     * while parsing yields null it is retried on every call.
     */
    public UserTypeWhiteListObject userTypeWhiteList;
    // access-ordered, so the least recently used conversations are trimmed first
    public HashMap<String, Integer> messageRequestCodes = new LinkedHashMap(0, 0.75f, true);
    /**
     * The next request code to hand out, shared by getMessageRequestCode and getGroupRequestCode.
     * It only grows, so codes are never reused: the first new conversation gets 50000, the next
     * 50001, and the group code takes whichever value is next when it is first needed.
     */
    public int requestCodeCounter = 50000;
    /**
     * Configures every regular and scheduled message notification: small icon, a VIEW intent to
     * the chat page with the target passed as query parameters, and the alert settings for the
     * message.
     */
    INotificationBuilderConfig builderConfig = new INotificationBuilderConfig() {
        @Override
        public final void onNotificationBuilderConfig(DtNotificationBuilder dtNotificationBuilder, Message message) {
            // Priority 0 is the default notification priority; the large icon is the app's big
            // notification icon.
            dtNotificationBuilder.setWhen(System.currentTimeMillis()).setPriority(0).setLargeIcon(ActivityUtils.decodeBitmap(AppContextHolder.getInstance().getContext().getResources(), R.drawable.notification_icon_big));
            dtNotificationBuilder.applyChannelConfig(ChannelConfigUtils.Instance.getInstance().getChannelConfig());
            Intent intent = new Intent();
            HashMap hashMap = new HashMap();
            Conversation conversation = message.conversation();
            // A conference conversation gets the call icon and opens the conference page instead
            // of the chat.
            boolean isConference = conversation != null && TelConfInterface.getInstance().isConferenceConversation(conversation.conversationId());
            boolean openChat = true;
            if (isConference) {
                dtNotificationBuilder.setSmallIcon(R.drawable.notification_call_icon_small);
                hashMap.put("to_page", "to_conference");
            } else {
                dtNotificationBuilder.setSmallIcon(R.drawable.notification_icon_small);
                hashMap.put("to_page", "to_chat");
            }
            // Tap-to-open is turned off for conversations that are not normal, biz or service
            // chats, unless their tag is 5 or 12. Tag 4 turns it off in every case. For example, a
            // conversation with tag 12 that is none of those kinds still opens, while a normal
            // chat with tag 4 does not.
            if ((!IMInterface.getInstance().isNormalChat(conversation) && !IMInterface.getInstance().isBizChat(conversation) && !IMInterface.getInstance().isServiceChat(conversation) && conversation.tag() != 5 && conversation.tag() != 12) || conversation.tag() == 4) {
                openChat = false;
            }
            // With both flags on, the user's click-to-conversation setting must also allow it
            // before the cid is added. Otherwise openChat alone decides.
            if (ImSwitchUtils.isNotificationClickToConEnabled() && ImGrayUtil.isNotificationSettingV2()) {
                if (ContactInterface.getInstance().getNotificationSettings().isClickToConversationEnabled() && openChat) {
                    hashMap.put("cid", conversation.conversationId());
                }
            } else if (openChat) {
                hashMap.put("cid", conversation.conversationId());
            }
            if (message.messageContent() != null) {
                hashMap.put("poi_biz_type_key", message.messageContent().type());
            }
            // The nav URL and the aggregate entrance id travel in the URL query.
            String navUrl = message.extension("apn_nav_url");
            if (!TextUtils.isEmpty(navUrl)) {
                hashMap.put("apn_nav_url", navUrl);
            }
            String bizType = message.extension("bizType");
            // The bizType and bizData extras go on the intent only for the three listed biz types;
            // any other bizType is dropped.
            if ("et".equals(bizType) || "br".equals(bizType) || "gd".equals(bizType)) {
                intent.putExtra("bizType", bizType);
                String bizData = message.extension("bizData");
                if (!TextUtils.isEmpty(bizData)) {
                    intent.putExtra("bizData", bizData);
                }
            }
            if (ImGrayUtil.isAggEntranceEnabled()) {
                String aggEntranceId = AggEntranceUtils.getAggEntranceId(message);
                if (!TextUtils.isEmpty(aggEntranceId)) {
                    hashMap.put("cs_agg_entrance_id", aggEntranceId);
                }
            }
            // Every entry collected above becomes a query parameter of the chat page URL, so the
            // cid reaches the page this way.
            intent.setData(Uri.parse(UrlUtils.appendQuery(MainModuleInterface.getInstance().getChatPageUrl(), hashMap)));
            intent.setAction("android.intent.action.VIEW");
            intent.setPackage(IMNotificationManager.this.context.getPackageName());
            // All these PendingIntents use request code 0. Their data URI differs per
            // conversation, so Android treats them as separate intents, and FLAG_UPDATE_CURRENT
            // refreshes the extras of a matching one.
            dtNotificationBuilder.setContentIntent(PendingIntent.getActivity(IMNotificationManager.this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            IMNotificationManager.this.applyCommonStyle(dtNotificationBuilder);
            dtNotificationBuilder.setAutoCancel(true);
            // The sound, vibration and channel are applied after the common style and auto-cancel.
            IMNotificationManager.applyChannelSettings(dtNotificationBuilder, message);
        }
    };
    /** The look and tap intent of a message notification, for the dispatcher of regular chats' ones. */
    public INotificationBuilderConfig getBuilderConfig() {
        return builderConfig;
    }

    /**
     * Allocated on first use by getGroupRequestCode. Every scheduled-message notification posts
     * under this one code, so a new one replaces the previous one.
     */
    private Integer groupRequestCode = null;
    /**
     * Keyed by Notification.hashCode(). Entries are added when a notification is shown and removed
     * again in onNotificationPosted.
     */
    SparseArray<Message> notificationMessages = new SparseArray<>();
    public Integer pendingRequestCode = null;

    /**
     * Private; callers go through getInstance, which passes the application context.
     */
    private IMNotificationManager(Context context) {
        super(context);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still produce a single instance.
     */
    public static synchronized IMNotificationManager getInstance() {
        if (sInstance == null) {
            sInstance = new IMNotificationManager(AppContextHolder.getInstance().getContext());
        }
        return sInstance;
    }

    @Override
    public final void onNotificationPosted(int id, String tag, int count, Notification notification) {
        try {
            this.notificationMessages.remove(notification.hashCode());
            if (ImGrayUtil.isLimitNotificationCount()) {
                // keep at most five conversation notifications
                int size = this.messageRequestCodes.size() - 5;
                // For example, 8 tracked conversations give size 3, so the three least recently
                // accessed are cancelled.
                if (size > 0) {
                    Logger.log("im", "notification", StringUtils.concat("trimMessageNotificationCount, remove size: ", Integer.valueOf(size), " thread:", Thread.currentThread().getName()));
                    Iterator<Map.Entry<String, Integer>> it = this.messageRequestCodes.entrySet().iterator();
                    // The loop stops after size entries or at the end of the map, whichever comes
                    // first. It walks in access order, oldest first.
                    for (int remaining = size; it.hasNext() && remaining > 0; remaining--) {
                        Map.Entry<String, Integer> next = it.next();
                        cancelNotificationById(next.getKey(), next.getValue().intValue());
                        // Removing the mapping means the next message in that conversation draws a
                        // fresh code from requestCodeCounter.
                        it.remove();
                    }
                }
                return;
            }
            return;
        } catch (Exception e) {
            Logger.log("im", "notification", "trimMessageNotificationCount exception: " + e.getMessage());
        }
    }

    /**
     * True for a single chat, a red packet for the current user, an @ message or a Ding message.
     * Any one of them is enough.
     */
    public static boolean shouldShowNotification(Message message) {
        if (ConversationChecker.isSingleChat(message.conversation()) || isRedPacketToMe(message) || isAtMessage(message) || MessageUtils.isDingMessage(message)) {
            return true;
        }
        return false;
    }

    /**
     * True for a null-safe message of red packet type 900 or 908 whose receivers include the
     * current uid. Types 901, 902, 904 and 905 are true whatever their receivers. A 900 or 908
     * packet without the current uid falls through to the second check and returns false.
     */
    private static boolean isRedPacketToMe(Message message) {
        MessageContent messageContent;
        if (message == null || (messageContent = message.messageContent()) == null) {
            return false;
        }
        if (messageContent.type() == 900 || messageContent.type() == 908) {
            Object body = MsgDisplayTypeResolver.parseBody(message);
            if (body instanceof RedPacketsMessageBodyDo) {
                RedPacketsMessageBodyDo redPacketsBody = (RedPacketsMessageBodyDo) body;
                if (redPacketsBody.receivers != null) {
                    long currentUid = AppContextHolder.getInstance().accountProvider.getCurrentUid();
                    for (Long receiver : redPacketsBody.receivers) {
                        if (receiver != null && receiver.longValue() == currentUid) {
                            return true;
                        }
                    }
                }
            }
        }
        if (messageContent.type() == 902 || messageContent.type() == 901 || messageContent.type() == 905 || messageContent.type() == 904) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe wrapper around Message.isAt().
     */
    private static boolean isAtMessage(Message message) {
        if (message == null) {
            return false;
        }
        return message.isAt();
    }

    /**
     * Returns the stored code for the cid or allocates the next counter value. Because the map is
     * access-ordered, even a plain lookup marks the cid as most recent and shields it from the
     * next trim. For example, an unseen cid with the counter at 50003 gets 50003 and leaves the
     * counter at 50004.
     */
    public final int getMessageRequestCode(String cid) {
        int requestCode;
        Integer num = this.messageRequestCodes.get(cid);
        if (num != null) {
            Logger.log("im", "notification", StringUtils.concat("getMessageRequestCode containsKey cid:", cid, " code:", String.valueOf(num), " thread:", Thread.currentThread().getName()));
            requestCode = num.intValue();
        } else {
            requestCode = this.requestCodeCounter;
            this.requestCodeCounter = requestCode + 1;
            Integer valueOf = Integer.valueOf(requestCode);
            Logger.log("im", "notification", StringUtils.concat("getMessageRequestCode not containsKey cid:", cid, " code:", String.valueOf(valueOf), " thread:", Thread.currentThread().getName()));
            this.messageRequestCodes.put(cid, valueOf);
        }
        return requestCode;
    }

    /**
     * Allocates once from the shared counter and returns the same code afterwards.
     */
    private int getGroupRequestCode() {
        if (this.groupRequestCode == null) {
            int requestCode = this.requestCodeCounter;
            this.requestCodeCounter = requestCode + 1;
            this.groupRequestCode = Integer.valueOf(requestCode);
        }
        return this.groupRequestCode.intValue();
    }

    /**
     * Per request code timestamps. lastUpdateTime is set when a notification is requested or
     * cancelled, and pendingTime when the dispatcher reports it as shown.
     */
    public static final class NotifyRecord {
        public long lastUpdateTime = 0L;
        public long pendingTime;

        private NotifyRecord() {
        }
    }

    /**
     * Filled on demand by getNotifyRecord; nothing in this class removes entries.
     */
    private SparseArray<NotifyRecord> notifyRecords = new SparseArray<>();

    /**
     * Get-or-create, so callers always receive a record they can write to.
     */
    public final NotifyRecord getNotifyRecord(int requestCode) {
        NotifyRecord notifyRecord = this.notifyRecords.get(requestCode);
        if (notifyRecord != null) {
            return notifyRecord;
        }
        NotifyRecord newRecord = new NotifyRecord();
        this.notifyRecords.put(requestCode, newRecord);
        return newRecord;
    }

    /**
     * Picks a scene and sound setting by precedence: a red packet to me (scene 5), else a
     * non-system VIP sender (3), else @ (4), else normal (1). For example, an @ message from a VIP
     * uses the VIP sound, scene 3. It then either applies that sound and vibration or mutes
     * everything and switches to the Mute channel.
     */
    private static void applyChannelSettings(NotificationCompat.Builder builder, Message message) {
        boolean isVipMessage;
        SoundSetting soundSetting;
        int scene;
        if (isRedPacketToMe(message)) {
            soundSetting = ContactInterface.getInstance().getNotificationSettings().getRedPacketSound();
            scene = 5;
        } else {
            if (message == null || message.creatorType() == Message.CreatorType.SYSTEM || !ContactInterface.getInstance().isVip(message.senderId())) {
                isVipMessage = false;
            } else {
                isVipMessage = true;
            }
            if (isVipMessage) {
                soundSetting = ContactInterface.getInstance().getNotificationSettings().getVipSound();
                scene = 3;
            } else if (isAtMessage(message)) {
                soundSetting = ContactInterface.getInstance().getNotificationSettings().getAtMeSound();
                scene = 4;
            } else {
                soundSetting = ContactInterface.getInstance().getNotificationSettings().getNormalSound();
                scene = 1;
            }
        }
        // Without a sound setting, sound type 0 is used to pick the channel key.
        DtChannel channel = DtChannelUtils.getChannel(scene, ContactInterface.getInstance().getNotificationSettings().getChannelKey(scene, soundSetting != null ? soundSetting.soundType : 0));
        boolean videoConfRunning = TelConfInterface.getInstance().isVideoConfRunning();
        ImLogger.logInfo("IMNotificationManager", String.format("notification switch: scene-%d, sound-%b, vibrate-%b, silent-%b, isAnchorLive-%b, isLivePlaying-%b, isVideoConfRun-%b", Integer.valueOf(scene), Boolean.valueOf(soundSetting != null && soundSetting.soundType == DingtalkBaseConsts.CHAT_SOUND_TYPE.DEFAULT.getValue()), Boolean.valueOf(soundSetting != null && soundSetting.isVibrateEnabled()), Boolean.valueOf(DndUtils.getInstance().isSilent()), Boolean.valueOf(LiveInterface.getInstance().isAnchorLive()), Boolean.valueOf(LiveInterface.getInstance().isLivePlaying()), Boolean.valueOf(videoConfRunning)));
        boolean channelEnabled = ChannelSwitchManager.getInstance().isChannelEnabled(channel, soundSetting != null ? soundSetting.isVibrateEnabled() : false);
        // The alert is played only if all of these hold: do-not-disturb is off, the channel config
        // allows alerting, and the user is not broadcasting live, watching live, in a video
        // conference or in a live room.
        if (!DndUtils.getInstance().isSilent() && ChannelConfigUtils.Instance.getInstance().shouldAlert(channelEnabled) && !LiveInterface.getInstance().isAnchorLive() && !LiveInterface.getInstance().isLivePlaying() && !videoConfRunning && !LiveInterface.getInstance().isInLiveRoom()) {
            // Clearing the defaults keeps the system default sound and vibration from mixing with
            // the explicit ones set next.
            builder.setDefaults(0);
            builder.setVibrate((soundSetting == null || !soundSetting.isVibrateEnabled()) ? VibratePatterns.NONE : VibratePatterns.VIBRATE);
            if (soundSetting == null || !soundSetting.isSoundEnabled()) {
                builder.setSound(null);
            } else {
                // Stream type 5 is AudioManager.STREAM_NOTIFICATION.
                builder.setSound(ContactInterface.getInstance().getNotificationSettings().getSoundUri(scene, soundSetting.soundType), 5);
            }
        } else {
            // do not disturb, live or video conference: stay silent
            builder.setDefaults(0);
            builder.setSound(null);
            builder.setVibrate(VibratePatterns.NONE);
            channel = DtChannel.Mute;
        }
        // Applied in both branches, so a muted notification goes to the Mute channel.
        applyChannel(builder, channel);
    }

    /**
     * True only for content type 300 or 301 sent by the micro app whose appId is 158.
     */
    private static boolean isAttendanceMessage(Message message) {
        if (message != null && message.messageContent() != null && (message.messageContent().type() == 301 || message.messageContent().type() == 300)) {
            MicroAPPObject microApp = OAInterface.getInstance().getMicroApp(message.senderId());
            // 158 is the attendance micro app
            if (microApp != null && microApp.appId == 158) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the message carries enable_local_push set to "1" and comes from the
     * scheduled-message source app id compared here.
     */
    private static boolean isScheduleLocalPush(Message message) {
        if (message == null || message.messageContent() == null || message.getMsgSrcApp() == null || !TextUtils.equals(message.extension("enable_local_push"), "1") || !TextUtils.equals(message.getMsgSrcApp().id, "/dt/lippi-yellowfish:scheduleMessageSysMessage:im")) {
            return false;
        }
        return true;
    }

    /**
     * Builds and posts the attendance reminder. It re-checks the sender app, reads the first part
     * of the multi-part content and requires a non-empty url. Titles and text fall back to string
     * resources. Tapping opens the transfer page with the url, title and corp id as extras.
     */
    private void showAttendanceNotification(final Message message) {
        if (message != null && message.messageContent() != null) {
            MicroAPPObject microApp = OAInterface.getInstance().getMicroApp(message.senderId());
            if (microApp != null && microApp.appId == 158) {
                try {
                    final DtNotificationBuilder builder = DtNotificationBuilder.create(this.context, DtChannel.Message);
                    // This assumes multi-part content whose first part is custom content. A cast
                    // error or an empty list throws, the catch below prints it, and nothing is
                    // posted.
                    MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) ((MessageContent.MultiMessageContent) message.messageContent()).contents().get(0);
                    if (!TextUtils.isEmpty(customMessageContent.url())) {
                        final String url = customMessageContent.url();
                        String title = this.context.getResources().getString(R.string.notification_attendance_title);
                        if (customMessageContent.extension() != null && customMessageContent.extension().containsKey("h_tl")) {
                            title = (String) customMessageContent.extension().get("h_tl");
                        }
                        String content = this.context.getResources().getString(R.string.notification_attendance_content);
                        if (customMessageContent.extension() != null) {
                            // b_content wins over b_tl; the resource text is used only when
                            // neither key is present.
                            if (customMessageContent.extension().containsKey("b_content")) {
                                content = (String) customMessageContent.extension().get("b_content");
                            } else if (customMessageContent.extension().containsKey("b_tl")) {
                                content = (String) customMessageContent.extension().get("b_tl");
                            }
                        }
                        builder.setContentText(content).setTicker(content).setContentTitle(title).setWhen(System.currentTimeMillis()).setLargeIcon(ActivityUtils.decodeBitmap(AppContextHolder.getInstance().getContext().getResources(), R.drawable.shortcut_attendance_icon)).setSmallIcon(R.drawable.notification_icon_small).setPriority(0);
                        builder.applyChannelConfig(ChannelConfigUtils.Instance.getInstance().getChannelConfig());
                        Intent intent = new Intent();
                        intent.putExtra("intent_key_transfer_type", "transfer_type_notification");
                        intent.putExtra("to_page", "to_oa_subapp");
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        intent.putExtra("corp_id", microApp.corpId);
                        intent.setData(Uri.parse(UrlUtils.buildPageUrl("/bokui_transfer.html", null)));
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(MainModuleInterface.getInstance().getLaunchCategory());
                        intent.setPackage(this.context.getPackageName());
                        builder.setContentIntent(PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                        applyCommonStyle(builder);
                        builder.setAutoCancel(true);
                        applyChannelSettings(builder, message);
                        // getRingId returns a value only for group conversations, so single chats
                        // always post at once.
                        final String ringId = getRingId(message);
                        // attendance reminders share the fixed notification id 1977
                        if (TextUtils.isEmpty(ringId)) {
                            postNotification(1977, builder.build(), 1);
                        } else {
                            // The notification is posted from both callbacks, so a failed ring
                            // lookup still shows it, just without the custom sound.
                            IMInterface.getInstance().fetchRingUri(this.context, ringId, new ApiEventListener() {
                                @Override
                                public final void onProgress(Object data, int progress) {
                                }

                                @Override
                                public final void onException(String code, String reason) {
                                    IMNotificationManager.this.postNotification(1977, builder.build(), 1);
                                }

                                @Override
                                public final void onDataReceived(Object data) {
                                    String uriString = (String) data;
                                    if (!TextUtils.isEmpty(uriString)) {
                                        builder.setSound(Uri.parse(uriString));
                                    }
                                    IMNotificationManager.this.postNotification(1977, builder.build(), 1);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Extracts display text: the text of type 1 content or the title of type 1204 content. Any
     * other type, or empty text, logs and stops. A single chat is titled with the sender's name,
     * fetched asynchronously; any other conversation uses its own title.
     */
    private void handleScheduleMessage(final Message message) {
        if (message != null && message.messageContent() != null && message.conversation() != null) {
            MessageContent messageContent = message.messageContent();
            final Conversation conversation = message.conversation();
            String text = null;
            int type = messageContent.type();
            if (type == 1) {
                text = ((MessageContent.TextContent) messageContent).text();
            } else if (type == 1204) {
                text = ((MessageContent.RobotMarkdownIconExContent) messageContent).title();
            }
            if (TextUtils.isEmpty(text)) {
                ImLogger.logInfo("IMNotificationManager", "handleScheduleMsg contentText is empty");
                return;
            }
            boolean isSingleChat = conversation.type() == Conversation.TYPE_SINGLE;
            final String contentText = text;
            if (isSingleChat) {
                // single chats are titled with the sender's display name
                NameToShowFetcher.fetchName(conversation.conversationId(), ConversationUtils.getOrgId(conversation), message.senderId(), IMInterface.getInstance().getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.NOTIFICATION), new Callback() {
                    @Override
                    public final void onException(String code, String reason) {
                        ImLogger.logStrings("IMNotificationManager", new String[]{"handleScheduleMsg nameWrapper err code=", code, "reason=", reason});
                    }

                    @Override
                    public final void onProgress(Object data, int progress) {
                    }

                    @Override
                    public final void onSuccess(Object data) {
                        NameToShowItem nameToShowItem = (NameToShowItem) data;
                        if (nameToShowItem == null || !nameToShowItem.isValid()) {
                            // Logs true when the item is null and false when it is present but
                            // invalid. In both cases no notification is shown.
                            Object[] objArr = new Object[2];
                            objArr[0] = "handleScheduleMsg nameWrapper =";
                            boolean isNull = false;
                            if (nameToShowItem == null) {
                                isNull = true;
                            }
                            objArr[1] = Boolean.valueOf(isNull);
                            ImLogger.logObjects("IMNotificationManager", objArr);
                            return;
                        }
                        IMNotificationManager.this.buildScheduleNotification(nameToShowItem.name, contentText, message);
                    }
                });
            } else {
                buildScheduleNotification(conversation.title(), text, message);
            }
        }
    }

    /**
     * Posts under the shared group request code, so a newer scheduled notification replaces an
     * older one. If the builder cannot be created, the error is logged and nothing is posted.
     * builderConfig supplies the icon, tap intent and alert settings before the optional group
     * ring is added.
     */
    private void buildScheduleNotification(String title, String contentText, final Message message) {
        final int requestCode = getGroupRequestCode();
        DtNotificationBuilder createdBuilder;
        try {
            createdBuilder = DtNotificationBuilder.create(this.context, DtChannel.Message);
        } catch (Exception e) {
            ImLogger.logStrings("IMNotificationManager", new String[]{"buildScheduleMsgNotification e=", e.getMessage()});
            createdBuilder = null;
        }
        final DtNotificationBuilder dtNotificationBuilder = createdBuilder;
        if (dtNotificationBuilder != null) {
            setTitleAndText(dtNotificationBuilder, title, contentText);
            INotificationBuilderConfig iNotificationBuilderConfig = this.builderConfig;
            if (iNotificationBuilderConfig != null) {
                iNotificationBuilderConfig.onNotificationBuilderConfig(dtNotificationBuilder, message);
            }
            final String ringId = getRingId(message);
            if (TextUtils.isEmpty(ringId)) {
                postNotification(requestCode, dtNotificationBuilder.build(), 1);
            } else {
                IMInterface.getInstance().fetchRingUri(this.context, ringId, new ApiEventListener() {
                    @Override
                    public final void onException(String code, String reason) {
                        IMNotificationManager.this.postNotification(requestCode, dtNotificationBuilder.build(), 1);
                    }

                    @Override
                    public final void onProgress(Object data, int progress) {
                    }

                    @Override
                    public final void onDataReceived(Object data) {
                        String uriString = (String) data;
                        if (!TextUtils.isEmpty(uriString)) {
                            Uri parse = Uri.parse(uriString);
                            dtNotificationBuilder.setSound(parse);
                            try {
                                // the group ring gets its own channel
                                String conversationId = message.conversation().conversationId();
                                // For example, conversation "123" with ring "r1" gives the channel
                                // key "123@r1".
                                String channelKey = StringUtils.concat(conversationId, "@", ringId);
                                String conversationTitle = message.conversation().title();
                                String channelId = ChannelSwitchManager.getInstance().createCustomChannel(conversationId, channelKey, DtChannelGroup.Group_Customize, conversationTitle, parse, ringId);
                                // A null channel id keeps the channel already set by
                                // applyChannelSettings.
                                if (channelId != null) {
                                    dtNotificationBuilder.setChannelId(channelId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        IMNotificationManager.this.postNotification(requestCode, dtNotificationBuilder.build(), 1);
                    }
                });
            }
        }
    }

    /**
     * Uses the trimmed title or, when it is null or empty, the app name. The text and ticker are
     * set only for non-empty text. Emptiness is checked before trimming, so a title of "  "
     * becomes an empty title instead of the app name.
     */
    public static void setTitleAndText(NotificationCompat.Builder builder, String title, String text) {
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title.trim());
        } else {
            builder.setContentTitle(AppContextHolder.getInstance().getContext().getString(R.string.app_name));
        }
        if (!TextUtils.isEmpty(text)) {
            String trim = text.trim();
            builder.setContentText(trim).setTicker(trim);
        }
    }

    /**
     * Entry point for a new message. It does nothing when notifications are disabled or the
     * message is null, or when NotificationFilter says to skip. In legacy mode shouldNotify must
     * pass; under V2 the final decision comes from shouldNotifyByUserType, after a profile fetch
     * for single chats.
     */
    public final void showNotification(final Message message, final boolean newMessage) {
        if (!ContactInterface.getInstance().getNotificationSettings().isNotificationEnabled()) {
            return;
        }
        if (message != null) {
            // Under V2 this gate always passes, because shouldNotify delegates to
            // shouldNotifyByUserType with a null profile and the real check comes later.
            if (shouldNotify(message, null) || ImGrayUtil.isNotificationSettingV2()) {
                if (!NotificationFilter.shouldSkip(message)) {
                    if (!ImGrayUtil.isNotificationSettingV2()) {
                        showNotificationInternal(message, newMessage);
                    } else if (ConversationChecker.isSingleChat(message.conversation())) {
                        // single chats need the sender's profile for the user type white list
                        SpmTracker.getTracker().commitCountEvent("im", "notification_get_user_profile", 1.0d);
                        ContactInterface.getInstance().getUserProfile(message.senderId(), new ApiEventListener() {
                            @Override
                            public final void onProgress(Object data, int progress) {
                            }

                            @Override
                            public final void onDataReceived(Object data) {
                                UserProfileObject userProfileObject = (UserProfileObject) data;
                                if (IMNotificationManager.this.shouldNotifyByUserType(message, userProfileObject)) {
                                    IMNotificationManager.this.showNotificationInternal(message, newMessage);
                                    return;
                                }
                                // A non-null profile reaching this point means the user-type rules
                                // rejected the message, even though the log text speaks of null.
                                Object[] objArr = new Object[2];
                                objArr[0] = "showIMNotification getUserProfileObject  userProfileObject is null";
                                boolean isNull = true;
                                if (userProfileObject != null) {
                                    isNull = false;
                                }
                                objArr[1] = Boolean.valueOf(isNull);
                                ImLogger.logObjects("IMNotificationManager", objArr);
                            }

                            @Override
                            public final void onException(String code, String reason) {
                                ImLogger.logStrings("IMNotificationManager", new String[]{"showIMNotification getUserProfileObject failed code=", code, " reason=", reason});
                            }
                        });
                    } else {
                        // With a null profile, inWhiteList is false, which does not matter here
                        // because this branch is not a single chat.
                        if (shouldNotifyByUserType(message, null)) {
                            showNotificationInternal(message, newMessage);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records an exposure event, then routes the message. A scheduled local push (when its flag is
     * on) comes first, then an attendance reminder, then a regular chat with a conversation id. A
     * regular chat gets its request code, refreshing its LRU position, and a timestamped record
     * before the dispatcher shows it. A message matching none of these is only tracked.
     */
    private void showNotificationInternal(Message message, boolean newMessage) {
        Map<String, String> props = new HashMap<>();
        props.put("isDing", String.valueOf(MessageUtils.isDingMessage(message)));
        if (!(message == null || message.messageContent() == null)) {
            props.put("type", String.valueOf(message.messageContent().type()));
        }
        SpmTracker.getTracker().uploadClickPropsWithSpmD("localpush_notification_exposure", props);
        if (ImGrayUtil.isScheduleMessageNotification() && isScheduleLocalPush(message)) {
            handleScheduleMessage(message);
        } else if (isAttendanceMessage(message)) {
            showAttendanceNotification(message);
        } else if (message.conversation() != null && message.conversation().conversationId() != null) {
            int unreadMessageCount = message.conversation().unreadMessageCount();
            int messageRequestCode = getMessageRequestCode(message.conversation().conversationId());
            final NotifyRecord notifyRecord = getNotifyRecord(messageRequestCode);
            notifyRecord.lastUpdateTime = System.currentTimeMillis();
            NotificationDispatcher.getInstance().showNotification(AppContextHolder.getInstance().getContext(), message, newMessage, unreadMessageCount, new IMNotificationManagerConfig() {
                @Override
                public final void onNotificationShowCompleted(int requestCode, String tag, int count, Notification notification, Message shownMessage) {
                    // The shown message is stored under the notification's hash so
                    // onNotificationPosted can remove it.
                    notifyRecord.pendingTime = System.currentTimeMillis();
                    IMNotificationManager.this.notificationMessages.put(notification.hashCode(), shownMessage);
                }
            });
        }
    }

    /**
     * Sets the badge number only where the launcher supports it, posts under the given code and
     * stores the message by the notification's hash.
     */
    private void postMessageNotification(int requestCode, NotificationCompat.Builder builder, int unreadCount, Message message) {
        if (BadgeUtils.isBadgeNumberSupported()) {
            builder.setNumber(unreadCount);
        }
        Notification notification = builder.build();
        postNotification(requestCode, notification, unreadCount);
        this.notificationMessages.put(notification.hashCode(), message);
    }

    /**
     * Returns the conversation's groupRingId extension for group conversations; for a null
     * message, a null conversation or any other type it returns null.
     */
    static String getRingId(Message message) {
        boolean isGroup = false;
        if (!(message == null || message.conversation() == null)) {
            if (message.conversation().type() == Conversation.TYPE_GROUP) {
                isGroup = true;
            }
            if (isGroup) {
                return message.conversation().extension("groupRingId");
            }
        }
        return null;
    }

    /**
     * Under V2 this delegates to the user-type rules. Otherwise only the first matching category's
     * switch counts: Ding, then a non-system VIP sender, then @, then normal. For example, a VIP's
     * @ message with the vip switch off returns false even if atMe is on.
     */
    public final boolean shouldNotify(Message message, UserProfileObject userProfileObject) {
        if (ImGrayUtil.isNotificationSettingV2()) {
            return shouldNotifyByUserType(message, userProfileObject);
        }
        if (MessageUtils.isDingMessage(message)) {
            return ContactInterface.getInstance().getNotificationSettings().isSwitchOn("ding");
        }
        if (message.creatorType() != Message.CreatorType.SYSTEM && ContactInterface.getInstance().isVip(message.senderId())) {
            return ContactInterface.getInstance().getNotificationSettings().isSwitchOn("vip");
        }
        if (message.isAt()) {
            return ContactInterface.getInstance().getNotificationSettings().isSwitchOn("atMe");
        }
        return ContactInterface.getInstance().getNotificationSettings().isSwitchOn("normal");
    }

    /**
     * Combines off-work mode, the whitelist of user types and the per-category switches. In
     * off-work mode only Ding can notify. Otherwise any special category decides alone, and the
     * normal switch covers the rest.
     */
    final boolean shouldNotifyByUserType(Message message, UserProfileObject userProfileObject) {
        boolean offWorkMode = false;
        if (ImGrayUtil.isGetOffWorkModeNotification()) {
            String workMode = CloudSettingMemCache.getInstance().getValue("user_settings", "work_mode");
            if (!TextUtils.isEmpty(workMode)) {
                try {
                    JSONObject jSONObject = new JSONObject(workMode);
                    // Missing fields default to status 1 (off) and endTime 0 (no end). For
                    // example, {"status":0,"endTime":T} is active while the current time is at or
                    // before T. Unparsable JSON leaves the mode off.
                    int status = jSONObject.optInt("status", 1);
                    long endTime = jSONObject.optLong("endTime", 0);
                    // status 0 is active, until endTime when one is set
                    if (endTime > 0) {
                        offWorkMode = status == 0 && ActivityUtils.getCurrentTime() <= endTime;
                    } else {
                        offWorkMode = status == 0;
                    }
                } catch (Exception e) {
                    ImLogger.logStrings("IMNotificationManager", new String[]{"workModeStatus = ", workMode, "exception = ", e.getMessage()});
                    offWorkMode = false;
                }
            }
            ImLogger.logStrings("IMNotificationManager", new String[]{"workModeStatus = ", workMode});
        }
        // The list is parsed once and cached. A failed or empty parse keeps the field null, so it
        // is retried on the next call.
        if (this.userTypeWhiteList == null) {
            this.userTypeWhiteList = (UserTypeWhiteListObject) JsonUtils.fromJson(PreferenceStore.getUserTypeWhiteList(), UserTypeWhiteListObject.class);
        }
        UserTypeWhiteListObject userTypeWhiteListObject = this.userTypeWhiteList;
        boolean inWhiteList = userProfileObject != null && userTypeWhiteListObject != null && !ListUtils.isEmpty(userTypeWhiteListObject.uerTypes) && userTypeWhiteListObject.uerTypes.contains(userProfileObject.userType);
        boolean isDingMessage = MessageUtils.isDingMessage(message);
        boolean isAt = message.isAt();
        boolean isVip = ContactInterface.getInstance().isVip(message.senderId());
        boolean isSingleChat = ConversationChecker.isSingleChat(message.conversation());
        boolean withMe = isAt || isSingleChat;
        // A single chat counts as special only when the sender's user type is whitelisted;
        // otherwise it is judged by the normal switch.
        boolean isRealitySingleChat = isSingleChat && inWhiteList;
        boolean switchDing = ContactInterface.getInstance().getNotificationSettings().isSwitchOn("ding");
        boolean switchAtMe = ContactInterface.getInstance().getNotificationSettings().isSwitchOn("atMe");
        boolean switchVip = ContactInterface.getInstance().getNotificationSettings().isSwitchOn("vip");
        boolean switchVipWithMe = ContactInterface.getInstance().getNotificationSettings().isSwitchOn("vipWithMe");
        boolean switchNormal = ContactInterface.getInstance().getNotificationSettings().isSwitchOn("normal");
        boolean switchSingleChat = ContactInterface.getInstance().getNotificationSettings().isSwitchOn("singleChat");
        boolean dingOn = isDingMessage && switchDing;
        boolean atMeOn = isAt && switchAtMe;
        boolean vipOn = isVip && switchVip;
        // Needs a VIP sender who is also @-ing me or chatting one to one. For example, a VIP's
        // plain group message with vip off and vipWithMe on is not covered by this flag.
        boolean vipWithMe = isVip && withMe && switchVipWithMe;
        boolean singleChatOn = isRealitySingleChat && switchSingleChat;
        if (offWorkMode) {
            // only Ding messages notify in this mode
            ImLogger.logObjects("IMNotificationManager", new Object[]{"isDing:", Boolean.valueOf(isDingMessage), ", switchDing:", Boolean.valueOf(switchDing)});
            return dingOn;
        } else if (isDingMessage || isAt || isVip || isRealitySingleChat) {
            ImLogger.logObjects("IMNotificationManager", new Object[]{"isDing:", Boolean.valueOf(isDingMessage), ", switchDing:", Boolean.valueOf(switchDing), ", isAtMe:", Boolean.valueOf(isAt), ", switchAtMe:", Boolean.valueOf(switchAtMe), ", isVip:", Boolean.valueOf(isVip), ", switchVip:", Boolean.valueOf(switchVip), ", vipWithMe:", Boolean.valueOf(vipWithMe), ", switchVipWithMe:", Boolean.valueOf(switchVipWithMe), ", isUserTypeInWhiteListMsg:", Boolean.valueOf(inWhiteList), ", isRealitySingleChat:", Boolean.valueOf(isRealitySingleChat), ", isSingleChat", Boolean.valueOf(isSingleChat), ", switchSingleChat", Boolean.valueOf(switchSingleChat)});
            return dingOn || atMeOn || vipOn || vipWithMe || singleChatOn;
        } else {
            ImLogger.logObjects("IMNotificationManager", new Object[]{"switchNormal:", Boolean.valueOf(switchNormal)});
            return switchNormal;
        }
    }

    /**
     * Called back by the dispatcher once a regular chat notification has been shown.
     */
    public interface IMNotificationManagerConfig {
        void onNotificationShowCompleted(int requestCode, String tag, int count, Notification notification, Message message);
    }

    /**
     * Cancels by going through getMessageRequestCode. For a cid never seen before this allocates a
     * new code and stores it, and for a known one it marks it recently used.
     */
    public final void cancelNotification(String cid) {
        if (!TextUtils.isEmpty(cid)) {
            cancelNotificationById(cid, getMessageRequestCode(cid));
        }
    }

    /**
     * Ignores an empty cid. It creates the record if needed, stamps lastUpdateTime and cancels the
     * untagged notification with this id. A missing system manager skips the cancel, and
     * exceptions are printed, not thrown. The cid's entry in messageRequestCodes is left in place.
     */
    void cancelNotificationById(String cid, int requestCode) {
        if (!TextUtils.isEmpty(cid)) {
            NotifyRecord notifyRecord = getNotifyRecord(requestCode);
            try {
                if (notificationManager != null) {
                    notifyRecord.lastUpdateTime = System.currentTimeMillis();
                    notificationManager.cancel(requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

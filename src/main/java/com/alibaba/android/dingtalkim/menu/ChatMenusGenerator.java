/*
 * Builds the list of context-menu items for one chat message. buildMenus takes a base list, either
 * from buildBaseMenus or from configured menu keys through addMenusByKeys, and then narrows it in
 * steps: config id lists through resolveMenuIds and retainMenus, a MenuOverrideManager override,
 * the host's enabled ids, search-intent allow lists, and duplicate removal. Last,
 * keepSelectWithinLimit moves the multi-select item into the first twelve slots. Items are the
 * shared static instances in Menus. resolveMenuIds maps config keys to ids by reading the MenuCfg
 * annotation on Menus fields through reflection, and caches the result in cfgMenuIds. Every call
 * shares the static filters list.
 */
package com.alibaba.android.dingtalkim.menu;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.filter.IFilter;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BaseMenuFilter;
import unnamed.ChatMenuFilter;
import unnamed.ChatMenuItem;
import unnamed.ChatMenuPlugin;
import unnamed.ChatPluginHost;
import unnamed.CloudConfigUtils;
import unnamed.CollectionChecker;
import unnamed.CollectionUtils;
import unnamed.ConversationChecker;
import unnamed.ConversationUtils3;
import unnamed.DebugMenuFilter;
import unnamed.FilterChain;
import unnamed.FilterContext;
import unnamed.GroupMenuItem;
import unnamed.IconRes;
import unnamed.ImGrayUtil;
import unnamed.ImSwitchUtils;
import unnamed.MenuContext;
import unnamed.MenuOverride;
import unnamed.MenuOverrideManager;
import unnamed.MenuPluginLoader;
import unnamed.MessageConverter;
import unnamed.MessageUtils;
import unnamed.MsgDisplayTypeResolver;
import unnamed.R;
import unnamed.RuntimeFlags;
import unnamed.TabMenuItem;

/**
 * All methods are static; the only state is the filters list and the lazily filled cfgMenuIds
 * cache.
 */
public final class ChatMenusGenerator {

    /**
     * FilterChain.RUNNER applies these filters in list order near the end of buildBaseMenus. The
     * debug filter is added only when RuntimeFlags reports a debug run, so it is absent from other
     * runs.
     */
    private static List<IFilter<ChatMenuItem, FilterContext>> filters =
        new ArrayList<IFilter<ChatMenuItem, FilterContext>>();
    static {
        filters.add(new BaseMenuFilter());
        filters.add(new ChatMenuFilter());
        if (RuntimeFlags.isDebug()) {
            filters.add(new DebugMenuFilter());
        }
    }

    /**
     * 构建message或conversation的menus
     *
     * @param activity IM聊天Activity
     * @param conversation 会话
     * @param message 消息
     * @return List<ChatMenuItem>
     */
    public static List<ChatMenuItem> buildMenus(Activity activity, Conversation conversation, Message message,
                                                MenuContext menuContext, ChatPluginHost chatHost) {
        List<ChatMenuItem> menus = null;
        // The ImGrayUtil switch chooses between two config-driven paths and the plain path. With
        // the switch off, only buildBaseMenus runs, and it may still honor menu keys carried by
        // the message itself.
        boolean enableMsgMenuExtConfig = ImGrayUtil.isVoaOrThreeColorEnabled();
        if (enableMsgMenuExtConfig) {
            // Per-message path: the full base list is built first and then cut down to the ids
            // resolved from this message's configured keys. If no key resolves, the id list is
            // null or empty and retainMenus keeps every item.
            if (ImSwitchUtils.isMsgVoaMenuExtEnabled()) {
                menus = buildBaseMenus(activity, conversation, message, menuContext);
                if (menus != null && menuContext != null) {
                    List<Integer> ids = resolveMenuIds(
                            ConversationChecker.getMessageMenuKeysFor(menuContext.config, message));
                    retainMenus(menus, ids);
                }
            } else {
                // The flag is reused to mean that the message carries menu keys and a context
                // exists. getConfigMenuKeysFor is called only in that case, so menuContext.config
                // is never read from a null context.
                enableMsgMenuExtConfig = ConversationChecker.hasMessageMenuKeys(message) && menuContext != null;
                Set<String> msgMenuKeys = null;
                if (enableMsgMenuExtConfig) {
                    msgMenuKeys = ConversationChecker.getConfigMenuKeysFor(menuContext.config, message);
                }
                if (!CollectionChecker.isEmpty(msgMenuKeys)) {
                    // 如果有配置，则按照配置决定
                    menus = new ArrayList<ChatMenuItem>();
                    // addMenusByKeys already sorts and select-limits these items, but they are
                    // still trimmed below.
                    addMenusByKeys(message, (ArrayList<ChatMenuItem>) menus, msgMenuKeys);
                } else {
                    menus = buildBaseMenus(activity, conversation, message, menuContext);
                }

                // This trimming uses the conversation-wide config keys, not the per-message ones.
                // It applies whether the list came from keys or from buildBaseMenus.
                if (menus != null && menuContext != null) {
                    List<Integer> ids = resolveMenuIds(ConversationChecker.getConfigMenuKeys(menuContext.config));
                    retainMenus(menus, ids);
                }
            }
        } else {
            menus = buildBaseMenus(activity, conversation, message, menuContext);
        }

        // An override replaces the list wholesale and discards all the config trimming above. The
        // host, search and select-all steps below still apply to it.
        MenuOverrideManager mo = MenuOverrideManager.getInstance();
        if (mo != null) {
            MenuOverride override = mo.getOverride(message);
            if (override != null) {
                menus = override.getMenus();
            }
        }

        // Host whitelist: a null enabledIds lets every item through. Otherwise an item stays only
        // if enabledIds.get returns true for its id. The list is rebuilt into a new ArrayList, and
        // kept items keep their order.
        if (chatHost != null) {
            List<ChatMenuItem> ms = new ArrayList<ChatMenuItem>();
            for (ChatMenuItem it : menus) {
                int id = it.id;
                boolean enable = chatHost.enabledIds == null || (chatHost.enabledIds != null && chatHost.enabledIds.get(id));
                if (enable) {
                    ms.add(it);
                }
            }
            menus = ms;
        }

        // Runs only under the search-intent switch and when the context asks to restrict. An empty
        // allowedMenuIds skips the step instead of removing every item.
        if (ImGrayUtil.isSearchIntentRecognize() && menuContext != null
                && !CollectionUtils.isEmpty(menus)
                && !CollectionUtils.isEmpty(menuContext.allowedMenuIds)
                && menuContext.restrictToAllowed) {
            // 这里只保留配置指定的菜单
            Iterator<ChatMenuItem> iterator = menus.iterator();
            while (iterator.hasNext()) {
                ChatMenuItem item = iterator.next();
                if (!menuContext.allowedMenuIds.contains(item.id)) {
                    iterator.remove();
                }
            }
        }

        // List.remove(Object) drops only the first entry equal to selectAllMenu.
        if (ImGrayUtil.isSearchIntentRecognize() && menuContext != null && !menuContext.showSelectAll) {
            // 如果menuContext配置了不显示全选，将其删除掉
            menus.remove(Menus.selectAllMenu);
        }

        // LinkedHashSet keeps the first occurrence of each item by equals and hashCode, in
        // original order; for example, [copy, delete, copy] becomes [copy, delete]. Lists of zero
        // or one item skip both this step and the select limit.
        if (menus != null && menus.size() > 1) {
            // menu去重
            LinkedHashSet<ChatMenuItem> set = new LinkedHashSet<ChatMenuItem>(menus);
            menus = new ArrayList<ChatMenuItem>(set);
            // This runs again because the override, host and search steps may have replaced or
            // shortened the list after buildBaseMenus placed multi-select.
            keepSelectWithinLimit(menus);
        }
        return menus;
    }

    /**
     * Builds the default list for one message through a chain of early returns, each giving a
     * small fixed result: empty, delete only, or delete plus shield. Only messages that pass every
     * check reach the plugins and the filter chain.
     */
    private static List<ChatMenuItem> buildBaseMenus(Activity activity, Conversation conversation, Message message,
                                                    MenuContext menuContext) {
        ArrayList<ChatMenuItem> menus = new ArrayList<ChatMenuItem>();
        // Null inputs give a fresh empty list, so the checks below can call message and
        // conversation methods freely.
        if (conversation == null || message == null || message.messageContent() == null) {
            return menus;
        }

        // With the switch off, keys carried on the message win over everything below, including
        // the recall, shield and encryption checks. With the switch on, buildMenus handles keys
        // instead.
        if (!ImGrayUtil.isVoaOrThreeColorEnabled() && ConversationChecker.hasMessageMenuKeys(message)) {
            Set<String> msgMenuKeys = ConversationChecker.getMessageMenuKeys(message);
            if (!CollectionChecker.isEmpty(msgMenuKeys)) {
                // 如果有配置，则按照配置决定
                addMenusByKeys(message, menus, msgMenuKeys);
                return menus;
            }
        }

        if (message.recallStatus() == 1 || message.shieldStatus() == 1) {
            // 已撤回的、已屏蔽的消息，不显示菜单
            return menus;
        }

        if (message.messageType() == Message.MessageType.ENCRYPT && !message.isDecrypted()) {
            // 过滤解密失败消息，不再显示任何菜单
            return menus;
        }

        if (message.messageContent().type() == 2600) {
            return menus;
        }

        // 无菜单类型消息，仅支持删除
        if (FeatureSwitchInterface.getInstance().isEnabled("f_im_no_menu_link_msg", true)) {
            MsgDisplayType type = MsgDisplayTypeResolver.resolve(message);
            if (type == MsgDisplayType.FromNoMenuLink || type == MsgDisplayType.ToNoMenuLink) {
                menus.clear();
                addDeleteMenu(menus);
                return menus;
            }

            // Incoming links whose URL is blocked are reduced to delete only; the instanceof test
            // guards the cast.
            if (type == MsgDisplayType.FromLink && message.messageContent() instanceof MessageContent.LinkedContent) {
                MessageContent.LinkedContent content = (MessageContent.LinkedContent)message.messageContent();
                if (MessageUtils.isBlockedUrl(content.url())) {
                    menus.clear();
                    addDeleteMenu(menus);
                    return menus;
                }
            }
        }

        // Conversations tagged 8 offer only delete, and only once the message has reached SENT;
        // otherwise they get an empty list.
        if (conversation.tag() == 8L) {
            if (message.status().typeValue() == Message.MessageStatus.SENT.typeValue()) {
                addDeleteMenu(menus);
            }
            return menus;
        }

        // Content types 906 and 907 offer delete, plus the shield item when its switch is on and
        // the conversation allows shielding.
        if (message.messageContent().type() == 906
                || message.messageContent().type() == 907) {
            addDeleteMenu(menus);
            if (ImGrayUtil.isShieldTipEnabled() && ConversationUtils3.canShieldMessage(conversation)) {
                addShieldTip(menus);
            }
            return menus;
        }

        if (MessageUtils.isNoMenuMessage(message)) {
            // 特殊消息，不显示通用菜单，仅支持删除需求
            addDeleteMenu(menus);
            return menus;
        }

        // Same rule as the tag-8 conversation: delete only, and only for a SENT message.
        if (message.messageContent().type() == 1101) {
            if (message.status().typeValue() == Message.MessageStatus.SENT.typeValue()) {
                addDeleteMenu(menus);
            }
            return menus;
        }

        // The message is converted once, and every plugin is bound to the same converted object
        // before it is asked for items.
        com.alibaba.dingtalk.im.openservice.model.Message msg = MessageConverter.convert(message);

        // Plugin order sets item order. For each plugin, its extra menus (only under the V1
        // ext-config switch) come before its single own menu, and null or empty results are
        // skipped.
        List<ChatMenuPlugin> plgs = MenuPluginLoader.loadPlugins(conversation);
        for (ChatMenuPlugin p : plgs) {
            p.bindMessage(msg);

            if (ImGrayUtil.isMsgMenuExtConfigV1()) {
                List<ChatMenuItem> arr = p.getExtraMenus(conversation, message);
                if (!CollectionChecker.isEmpty(arr)) {
                    menus.addAll(arr);
                }
            }

            ChatMenuItem menu = p.getMenu(menuContext, activity, conversation, message);
            if (menu != null) {
                menus.add(menu);
            }
        }

        // Recall and shield do not appear together: when a plugin supplied recall, the first
        // shield entry is removed.
        int recallIdx = menus.indexOf(Menus.recallMenu);
        if (recallIdx != -1) {
            menus.remove(Menus.shieldMenu);
        }

        // The filters run over the assembled items, and the returned list, not menus, is what the
        // rest of the method uses and returns.
        FilterContext fc = new FilterContext(conversation, message);
        FilterChain.FilterRunner runner = FilterChain.RUNNER;
        List<ChatMenuItem> items = runner.run(menus, fc, filters);
        // 确保选择菜单在可用位置
        keepSelectWithinLimit(items);

        // 保存所有plugin到页面属性
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity)activity).setProperty("chat_page_property_menu_plugins", plgs);
        }
        // Only this full path stores the loaded plugins on a DingtalkBaseActivity under
        // chat_page_property_menu_plugins; the early returns leave that property as it was.
        return items;
    }

    private static void addShieldTip(final ArrayList<ChatMenuItem> menus) {
        final ChatMenuItem shield = Menus.shieldMenu;
        menus.add(shield);
    }

    /**
     * These helpers append shared singletons without a duplicate check; buildMenus removes repeats
     * later.
     */
    private static void addRecallMenu(final ArrayList<ChatMenuItem> menus) {
        final ChatMenuItem recall = Menus.recallMenu;
        menus.add(recall);
    }

    private static void addDeleteMenu(final ArrayList<ChatMenuItem> menus) {
        menus.add(Menus.deleteMenu);
    }

    /**
     * Public helper: in debug run mode, or when debug support is switched on, it puts debugMenu
     * first, at most once. A null list or any other mode leaves the list untouched.
     */
    public static void addDebugMenu(final List<ChatMenuItem> menus) {
        if (menus == null) {
            return;
        }
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG || ImGrayUtil.isDebugSupportEnabled()) {
            if (menus.contains(Menus.debugMenu)) {
                return;
            }
            menus.add(0, Menus.debugMenu);
        }
    }

    /**
     * @param menus 待添加menus
     * @param msgMenuKeys menus与此Key集合动态相关
     */
    private static void addMenusByKeys(Message msg, ArrayList<ChatMenuItem> menus, Set<String> msgMenuKeys) {
        // Each key maps to a fixed item, in the Set's iteration order. Keys without a case,
        // including MenuCfg keys such as copy, are ignored here. Task is also skipped when the
        // cloud config turns it off; the default is on.
        if (!CollectionChecker.isEmpty(msgMenuKeys)) {
            for (String key : msgMenuKeys) {
                switch (key) {
                    case "ding":
                        menus.add(Menus.quickDingMenu);
                        break;
                    case "forward":
                        menus.add(Menus.forwardMenu);
                        break;
                    case "reply":
                        menus.add(Menus.replyMenu);
                        break;
                    case "favorite":
                        menus.add(Menus.favoriteMenu);
                        break;
                    case "task":
                        if (CloudConfigUtils.getBoolean(R.string.is_task_enabled, true)) {
                            menus.add(Menus.taskMenu);
                        }
                        break;
                    case "calendar":
                        menus.add(Menus.scheduleMenu);
                        break;
                    case "select":
                        menus.add(Menus.multiSelectMenu);
                        break;
                    default:
                        break;
                }
            }
        }
        // Net effect of both branches: recall is appended when canRecall and isRecallable both
        // hold, unless the conversation's tag is 16.
        if (msg.conversation() != null) {
            // 可撤回时展示撤回按钮
            Conversation conversation = msg.conversation();
            if (conversation.tag() == 4L) {
                if (msg.canRecall() && MessageUtils.isRecallable(msg)) {
                    addRecallMenu(menus);
                }
            } else {
                boolean enableByTransform = msg.canRecall() && MessageUtils.isRecallable(msg);
                if (enableByTransform) {
                    boolean isTransformFromRecall = conversation != null && conversation.tag() == 16L;
                    if (!isTransformFromRecall) {
                        addRecallMenu(menus);
                    }
                }
            }
        }
        if (!CollectionChecker.isEmpty(menus)) {
            // Sorts by a rank that equals the item id, except multi-select (4), schedule (3) and
            // task (2). Example: task, forward, select, quick ding, recall, favorite and reply
            // rank 2, 3, 4, 5, 8, 9 and 17 and sort in that order. Collections.sort is stable, so
            // equal ranks such as forward and calendar (both 3) keep key order. Ranks are small
            // non-negative ints, so the subtraction cannot overflow.
            Collections.sort(menus, new Comparator<ChatMenuItem>() {
                @Override
                public int compare(ChatMenuItem lhs, ChatMenuItem rhs) {
                    return reverseId(lhs.id) - reverseId(rhs.id);
                }

                private int reverseId(int id) {
                    switch (id) {
                        case Menus.MENU_ID_MORE :                   return 4;
                        case Menus.MENU_ID_DING_SCHEDULE :          return 3;
                        case Menus.MENU_ID_DING_TASK :              return 2;
                        default:                                return id;
                    }
                }
            });
            // This then moves multi-select from its sorted spot to the last of the first twelve
            // slots; for example, [task, forward, select, recall] becomes [task, forward, recall,
            // select].
            keepSelectWithinLimit(menus);
        }

    }

    /**
     * 根据menu key获取对应的菜单列表
     * @param msgMenuKeys 菜单统一形式Key集合
     * @return 返回系统内部可使用id
     */
    private static List<Integer> resolveMenuIds(Set<String> msgMenuKeys) {
        // Null for no keys; retainMenus treats null as no restriction.
        if (CollectionChecker.isEmpty(msgMenuKeys)) {
            return null;
        }

        // The map is built on the first call that has keys and is reused for the rest of the
        // process.
        if (cfgMenuIds == null) {
            cfgMenuIds = loadMenuIdMap();
        }

        List<Integer> ids = new ArrayList<Integer>();

        // Empty keys, and keys with no MenuCfg field, are skipped, so {copy, forward, foo} yields
        // [1, 3].
        for (String key : msgMenuKeys) {
            if (!TextUtils.isEmpty(key)) {
                Integer id = cfgMenuIds.get(key);
                if (id != null) {
                    ids.add(id);
                }
            }
        }
        // ding resolves through MenuCfg to 28 and also adds 5, the id of quickDingMenu, which has
        // no annotation. This way both ding items survive retainMenus.
        if (msgMenuKeys.contains("ding")) {
            ids.add(5);
        }

        // In debug run mode, a non-empty result also allows Integer.MAX_VALUE, the debugMenu id,
        // so the debug item survives trimming. An empty result stays empty and so still means no
        // restriction.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG && ids.size() > 0) {
            ids.add(Integer.MAX_VALUE);
        }

        return ids;
    }

    /**
     * Key-to-id cache filled by loadMenuIdMap; null until resolveMenuIds first runs with keys.
     */
    private static Map<String, Integer> cfgMenuIds = null;
    private static Map<String, Integer> loadMenuIdMap() {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        try {
            // getFields returns only public fields, so MenuCfg takes effect only on public
            // constants. Because each field is static, the object passed to getInt is ignored.
            List<Field> fields = Arrays.asList(Menus.class.getFields());
            for (Field field : fields) {
                if (field.isAnnotationPresent(MenuCfg.class)) {
                    // If two fields share a key, the one later in getFields order wins. Several
                    // keys may share an id; translate and undo_translate both give 11.
                    ids.put(field.getAnnotation(MenuCfg.class).value(), field.getInt(Menus.class));
                }
            }
        } catch(Exception ignored) {
        }
        // Any reflection exception ends the scan, and the entries mapped so far, possibly none,
        // are returned and then cached by resolveMenuIds.
        return ids;
    }

    /**
     * 移除ids之外的menus
     * @param menus 待过滤菜单
     * @param ids 允许显示的id集合
     */
    private static void retainMenus(List<ChatMenuItem> menus, List<Integer> ids) {
        // If either list is null or empty, nothing changes; that is how an unresolved key set
        // keeps all items.
        if (CollectionUtils.isEmpty(menus) || CollectionUtils.isEmpty(ids)) {
            return;
        }

        Iterator<ChatMenuItem> iterator = menus.iterator();
        while (iterator.hasNext()) {
            ChatMenuItem item = iterator.next();
            // Null entries are always dropped. ids.contains boxes item.id and compares with
            // equals, so ids match by value.
            if (item == null || !ids.contains(item.id)) {
                iterator.remove();
            }
        }
    }

    private static void keepSelectWithinLimit(List<ChatMenuItem> menus) {
        // 限制菜单最多数目
        int maxCount = Math.min(12, menus.size());
        if (maxCount <= 0) {
            return;
        }
        // lastIndex is the last counted slot: 11 for 15 items, 4 for 5 items.
        int lastIndex = maxCount - 1;
        // The test is by id, so any item with MENU_ID_MORE already in that slot stops the move.
        if (menus.get(lastIndex).id == Menus.MENU_ID_MORE) {
            // 已经是最后一位，不需要处理
            return;
        }
        // remove(Object) drops the first multi-select entry and shifts later items left. At least
        // lastIndex items remain, so inserting at lastIndex is always in range. Example: with 15
        // items and select at index 14, it is reinserted at 11; with 5 items and select at 0, it
        // moves to index 4, the end. A list without multi-select is left untouched.
        if (menus.remove(Menus.multiSelectMenu)) {
            // 移到最后一位
            menus.add(lastIndex, Menus.multiSelectMenu);
        }
    }

    /**
     * Tags a Menus id constant with its config key. Runtime retention and the field target are
     * what the reflection in loadMenuIdMap relies on.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface MenuCfg {
        String value();
    }

    /**
     * Holds the id constants and the shared item instances that every method here adds and
     * compares against.
     */
    public final static class Menus {
        /**
         * Each item takes menuIdCounter++ as its last constructor argument. Static initializers
         * run in textual order, so moving or inserting a declaration changes that number for every
         * later item.
         */
        private static int menuIdCounter = 1;

        @MenuCfg("ding")
        public final static int MENU_ID_DING_V2 = 28;
        /**
         * dingMenu and dingLightningMenu share id 28 and differ only by icon, so id-based trimming
         * keeps or drops them together.
         */
        public final static ChatMenuItem dingMenu = new ChatMenuItem(MENU_ID_DING_V2,
                R.string.dt_im_message_action_ding, null, new IconRes(R.string.icon_ding), false, menuIdCounter++);
        public final static ChatMenuItem dingLightningMenu = new ChatMenuItem(MENU_ID_DING_V2,
                R.string.dt_im_message_action_ding, null, new IconRes(R.string.icon_lightning), false, menuIdCounter++);
        /**
         * Literal id 5 has no MenuCfg key; resolveMenuIds adds it whenever ding is configured.
         */
        public final static ChatMenuItem quickDingMenu = new ChatMenuItem(5,
                R.string.ding_do_a_ding, null, new IconRes(R.string.icon_ding), false, menuIdCounter++);

        @MenuCfg("copy")
        public final static int MENU_ID_COPY = 1;
        public final static ChatMenuItem copyMenu = new ChatMenuItem(MENU_ID_COPY,
                R.string.chat_menu_copy, null, new IconRes(R.string.icon_copy), false, menuIdCounter++);

        @MenuCfg("copy_link")
        public final static int MENU_ID_COPY_LINK = 22;
        public final static ChatMenuItem copyLinkMenu = new ChatMenuItem(MENU_ID_COPY_LINK,
                R.string.dt_im_copy_link, null, new IconRes(R.string.icon_copy), false, menuIdCounter++);

        @MenuCfg("forward")
        public final static int MENU_ID_FORWARD = 3;
        public final static ChatMenuItem forwardMenu = new ChatMenuItem(MENU_ID_FORWARD, R.string.chat_menu_forward,
            null, new IconRes(R.string.icon_transpond), false, menuIdCounter++);

        @MenuCfg("reply")
        public final static int MENU_ID_REPLY = 17;
        public final static ChatMenuItem replyMenu = new ChatMenuItem(MENU_ID_REPLY,
                R.string.dt_im_message_quote, null, new IconRes(R.string.icon_replymessage), false, menuIdCounter++);

        @MenuCfg("favorite")
        public final static int MENU_ID_FAVORITE = 9;
        public final static ChatMenuItem favoriteMenu = new ChatMenuItem(MENU_ID_FAVORITE,
                R.string.chat_menu_favorite, null, new IconRes(R.string.icon_collect), false, menuIdCounter++);

        public final static GroupMenuItem tagMenu = new GroupMenuItem(R.string.dt_global_tag_title,
                new IconRes(R.string.icon_im_tag_line), menuIdCounter++);
        static {
            // Runs right after tagMenu is created, because static initializers execute in order,
            // and assigns its titleRes and iconRes fields directly.
            tagMenu.titleRes = R.string.dt_global_tag_title;
            tagMenu.iconRes = new IconRes(R.string.icon_im_tag_line);
        }

        /**
         * The tag key resolves to 45, though no item in Menus is built with that id.
         */
        @MenuCfg("tag")
        public final static int MENU_ID_GLOBAL_TAG = 45;

        @MenuCfg("audio_2_text")
        public final static int MENU_ID_VOICE_TRANSLATE_SHOW = 12;
        public final static ChatMenuItem voiceTranslateShowMenu = new ChatMenuItem(MENU_ID_VOICE_TRANSLATE_SHOW,
                R.string.message_more_voice_translate_show, null, new IconRes(R.string.icon_voice_to_text), false, menuIdCounter++);

        @MenuCfg("copy_text")
        public final static int MENU_ID_COPY_TEXT = 21;
        public final static ChatMenuItem copyTextMenu = new ChatMenuItem(MENU_ID_COPY_TEXT,
                R.string.dt_im_menu_copy_text, null, new IconRes(R.string.icon_copy), false, menuIdCounter++);

        @MenuCfg("undo_audio_2_text")
        public final static int MENU_ID_VOICE_TRANSLATE_HIDE = 13;
        public final static ChatMenuItem voiceTranslateHideMenu = new ChatMenuItem(MENU_ID_VOICE_TRANSLATE_HIDE,
                R.string.message_more_voice_translate_hide, null, new IconRes(R.string.icon_packup_text), false, menuIdCounter++);

        @MenuCfg("delete")
        public final static int MENU_ID_DELETE = 2;
        public final static ChatMenuItem deleteMenu = new ChatMenuItem(MENU_ID_DELETE,
                R.string.chat_menu_delete, null, new IconRes(R.string.icon_delete), false, menuIdCounter++);

        @MenuCfg("resend")
        public final static int MENU_ID_RESEND = 4;
        public final static ChatMenuItem resendMenu = new ChatMenuItem(MENU_ID_RESEND,
                R.string.chat_menu_resend, null, new IconRes(R.string.icon_send), false, menuIdCounter++);

        @MenuCfg("later_handler")
        public final static int MENU_ID_DO_LATER = 34;
        public final static ChatMenuItem doLaterMenu = new ChatMenuItem(MENU_ID_DO_LATER,
                R.string.dt_im_message_pop_item_laterhandle, null, new IconRes(R.string.icon_fill_Later), false, menuIdCounter++);

        @MenuCfg("task")
        public final static int MENU_ID_DING_TASK = 29;
        public final static ChatMenuItem taskMenu = new ChatMenuItem(MENU_ID_DING_TASK,
                R.string.dt_im_tb_todo_title, null, new IconRes(R.string.icon_grouptask), false, menuIdCounter++);

        @MenuCfg("calendar")
        public final static int MENU_ID_DING_SCHEDULE = 30;
        public final static ChatMenuItem scheduleMenu = new ChatMenuItem(MENU_ID_DING_SCHEDULE,
                R.string.dt_ding_filter_new_calendar, null, new IconRes(R.string.icon_calendar), false, menuIdCounter++);

        @MenuCfg("note")
        public final static int MENU_ID_DING_NOTE = 31;
        public final static ChatMenuItem noteMenu = new ChatMenuItem(MENU_ID_DING_NOTE,
                R.string.dt_ding_note_title, null, new IconRes(R.string.icon_savememo), false, menuIdCounter++);

        @MenuCfg("top")
        public final static int MENU_ID_TOP = 41;
        public final static ChatMenuItem topMenu = new ChatMenuItem(MENU_ID_TOP,
                R.string.dt_msg_menu_top, null, new IconRes(R.string.icon_ontop_line), false, menuIdCounter++);
        @MenuCfg("un_top")
        public final static int MENU_ID_UN_TOP = 42;
        public final static ChatMenuItem unTopMenu = new ChatMenuItem(MENU_ID_UN_TOP,
                R.string.dt_msg_menu_un_top, null, new IconRes(R.string.icon_untop_outlined), false, menuIdCounter++);

        @MenuCfg("add_to_emotion")
        public final static int MENU_ID_FAVORITE_EMOTION = 10;
        public final static ChatMenuItem favoriteEmotionMenu = new ChatMenuItem(MENU_ID_FAVORITE_EMOTION,
                R.string.dt_im_emotion_favorite, null, new IconRes(R.string.icon_change_emoji), false, menuIdCounter++);

        @MenuCfg("more_gif_emotion")
        public final static int MENU_ID_MORE_EMOTION = 27;
        public final static ChatMenuItem moreEmotionMenu = new ChatMenuItem(MENU_ID_MORE_EMOTION,
                R.string.dt_im_more_emotion, null, new IconRes(R.string.icon_gif), false, menuIdCounter++);

        @MenuCfg("recall")
        public final static int MENU_ID_RECALL = 8;
        public final static ChatMenuItem recallMenu = new ChatMenuItem(MENU_ID_RECALL,
                R.string.chat_menu_recall, null, new IconRes(R.string.icon_recover), false, menuIdCounter++);

        @MenuCfg("shield")
        public final static int MENU_ID_SHIELD = 16;
        public final static ChatMenuItem shieldMenu = new ChatMenuItem(MENU_ID_SHIELD,
                R.string.dt_message_shield_tip, null, new IconRes(R.string.icon_recover), false, menuIdCounter++);

        @MenuCfg("file_store")
        public final static int MENU_ID_SAVE_SPACE = 7;
        public final static ChatMenuItem saveSpaceMenu = new ChatMenuItem(MENU_ID_SAVE_SPACE,
                R.string.dt_im_save_to_drive, null, new IconRes(R.string.icon_addcspace), false, menuIdCounter++);

        @MenuCfg("trans_to_doc")
        public final static int MENU_ID_SAVE_TO_ALIDOC = 50;
        public final static ChatMenuItem saveToAlidocMenu = new ChatMenuItem(MENU_ID_SAVE_SPACE,
                R.string.dt_cspace_save_to_doc_title, null, new IconRes(R.string.icon_addcspace), false, menuIdCounter++);

        @MenuCfg("file_history")
        public final static int MENU_ID_OPEN_SPACE = 46;
        public final static ChatMenuItem openSpaceMenu = new ChatMenuItem(MENU_ID_OPEN_SPACE,
                R.string.dt_im_open_drive_folder, null, new IconRes(R.string.icon_cspace), false, menuIdCounter++);

        @MenuCfg("wu_ying")
        public final static int MENU_ID_OPEN_BY_WUYING = 49;
        public final static ChatMenuItem openByWuyingMenu = new ChatMenuItem(MENU_ID_OPEN_BY_WUYING,
                R.string.dt_cspace_open_by_wuying, null, new IconRes(R.string.icon_wuying2_outlined), false, menuIdCounter++);

        @MenuCfg("set_theme")
        public final static int MENU_ID_SET_THEME = 25;
        /**
         * The set_theme key resolves to 25, the id of setThemeMenu declared further down; this
         * item uses literal 24.
         */
        public final static ChatMenuItem editMenu = new ChatMenuItem(24,
                R.string.dt_common_edit, null, new IconRes(R.string.icon_edit), false, menuIdCounter++);

        @MenuCfg("file_share")
        public final static int MENU_ID_SPACE_LINK_SHARE = 15;
        public final static ChatMenuItem spaceLinkShareMenu = new ChatMenuItem(MENU_ID_SPACE_LINK_SHARE,
            R.string.dt_cspace_fileshare_title, null, new IconRes(R.string.icon_sharelink), false, menuIdCounter++);

        @MenuCfg("show_emotion_album")
        public final static int MENU_ID_VIEW_EMOTION_STORE_PAGE = 32;
        public final static ChatMenuItem emotionAlbumMenu = new ChatMenuItem(MENU_ID_VIEW_EMOTION_STORE_PAGE,
                R.string.dt_see_emotion_album, null, new IconRes(R.string.icon_gif), false, menuIdCounter++);

        @MenuCfg("cloud_print")
        public final static int MENU_ID_PRINT = 20;
        public final static ChatMenuItem printMenu = new ChatMenuItem(MENU_ID_PRINT,
                R.string.dt_cspace_action_print, null, new IconRes(R.string.icon_print), false, menuIdCounter++);

        public final static ChatMenuItem setThemeMenu = new ChatMenuItem(MENU_ID_SET_THEME,
                R.string.dt_im_debug_set_theme, null, new IconRes(R.string.icon_setting), false, menuIdCounter++);

        @MenuCfg("class_room")
        public final static int MENU_ID_CREATE_CLASSROOM = 43;
        public final static ChatMenuItem createClassroomMenu = new ChatMenuItem(MENU_ID_CREATE_CLASSROOM,
                R.string.dt_classroom_alias_video_tutorial, null, new IconRes(R.string.icon_videoconference_line), true, menuIdCounter++);

        @MenuCfg("all_select")
        public final static int MENU_ID_ALL = 48;
        /**
         * buildMenus removes this instance when the context's showSelectAll is false under the
         * search-intent switch.
         */
        public final static ChatMenuItem selectAllMenu = new ChatMenuItem(MENU_ID_ALL,
                R.string.and_space_op_select_all, null, new IconRes(R.string.icon_doc), false, menuIdCounter++);

        @MenuCfg("search")
        public final static int MENU_ID_SEARCH = 47;
        public final static ChatMenuItem searchMenu = new ChatMenuItem(MENU_ID_SEARCH,
                R.string.global_search, null, new IconRes(R.string.icon_search), false, menuIdCounter++);

        @MenuCfg("select")
        public final static int MENU_ID_MORE = 6;
        /**
         * MENU_ID_MORE is this multi-select item's id, and the sort and keepSelectWithinLimit look
         * for it; its config key is select.
         */
        public final static ChatMenuItem multiSelectMenu = new ChatMenuItem(MENU_ID_MORE,
                R.string.message_multiple_choice, null, new IconRes(R.string.icon_multiset), false, menuIdCounter++);

        @MenuCfg("translate")
        public final static int MENU_ID_TRANSLATE = 11;
        public final static ChatMenuItem translateMenu = new ChatMenuItem(MENU_ID_TRANSLATE,
                R.string.chat_menu_translate_show, null, new IconRes(R.string.icon_translate), false, menuIdCounter++);

        @MenuCfg("undo_translate")
        public final static int MENU_ID_UN_TRANSLATE = 11;
        /**
         * This shares id 11 with translateMenu, so resolving either key keeps both items.
         */
        public final static ChatMenuItem undoTranslateMenu = new ChatMenuItem(MENU_ID_UN_TRANSLATE,
                R.string.chat_menu_translate_hidden, null, new IconRes(R.string.icon_original), false, menuIdCounter++);

        @MenuCfg("send_to_project_circle")
        public final static int MENU_ID_SEND_TO_PROJECT = 33;
        public final static ChatMenuItem sendToProjectMenu = new ChatMenuItem(MENU_ID_SEND_TO_PROJECT,
                R.string.dt_im_message_bubble_project, null, new IconRes(R.string.icon_project), false, menuIdCounter++);

        /**
         * The tab items and the placeholder use literal ids with no MenuCfg key, so config keys
         * cannot name them, and retainMenus drops them whenever an id list applies.
         */
        public final static TabMenuItem collapseTabMenu = new TabMenuItem(35, 0, new IconRes(R.string.icon_rounddown), false, menuIdCounter++);
        public final static TabMenuItem expandTabMenu = new TabMenuItem(36, 0, new IconRes(R.string.icon_roundup_outlined), false, menuIdCounter++);

        public static final TabMenuItem emojiTabMenu = new TabMenuItem(52, R.drawable.emoji_tab_uncheck, null, false, menuIdCounter++);

        public static final TabMenuItem textEmotionTabMenu = new TabMenuItem(53, R.drawable.text_emotion_tab_uncheck, null, true, menuIdCounter++);

        public static final TabMenuItem defaultTabMenu = new TabMenuItem(57, R.drawable.menu_default_tab_uncheck, null, true, menuIdCounter++);

        public static final ChatMenuItem placeholderMenu = new ChatMenuItem(54, 0, null, null, false, menuIdCounter++);

        @MenuCfg("file_preview_on")
        public final static int MENU_ID_FILE_PREVIEW_ON = 39;
        public final static ChatMenuItem previewOnMenu = new ChatMenuItem(MENU_ID_FILE_PREVIEW_ON,
                R.string.dt_cspace_preview_on, null, new IconRes(R.string.icon_eye), false, menuIdCounter++);

        @MenuCfg("file_preview_off")
        public final static int MENU_ID_FILE_PREVIEW_OFF = 40;
        public final static ChatMenuItem previewOffMenu = new ChatMenuItem(MENU_ID_FILE_PREVIEW_OFF,
                R.string.dt_cspace_preview_off, null, new IconRes(R.string.icon_closeeye), false, menuIdCounter++);

        @MenuCfg("msg_to_hot")
        public final static int MENU_ID_MSG_TO_HOT = 44;
        public final static ChatMenuItem msgToHotMenu = new ChatMenuItem(MENU_ID_MSG_TO_HOT,
                R.string.dt_im_msg_to_hot, null, new IconRes(R.string.icon_on_news_line), false, menuIdCounter++);

        /**
         * Reuses the trans_to_doc id 50, so that key keeps this item when lists are trimmed.
         */
        public final static ChatMenuItem saveToWikiMenu = new ChatMenuItem(MENU_ID_SAVE_TO_ALIDOC,
                R.string.dt_im_save_to_wiki, null, new IconRes(R.string.icon_XDS_wiki), false, menuIdCounter++);

        @MenuCfg("open_doc_after_trans")
        public final static int MENU_ID_OPEN_ALIDOC = 51;
        public final static ChatMenuItem openWikiFolderMenu = new ChatMenuItem(MENU_ID_OPEN_ALIDOC,
                R.string.dt_im_open_wiki_folder, null, new IconRes(R.string.icon_wiki_line), false, menuIdCounter++);

        @MenuCfg("ext_config")
        public final static int MENU_ID_SAVE_TO_KNOWLEDGE_LIB = 60; //add to knowledge library
        public final static ChatMenuItem saveToKnowledgeLibMenu = new ChatMenuItem(MENU_ID_SAVE_TO_KNOWLEDGE_LIB,
                R.string.dt_space_msg_card_add_to, null, new IconRes(R.string.icon_todingcloud), false, menuIdCounter++);

        // 意见与反馈
        @MenuCfg("feedback")
        public final static int MENU_ID_FEEDBACK = 58;
        public final static ChatMenuItem feedbackMenu = new ChatMenuItem(MENU_ID_FEEDBACK,
                R.string.dt_im_feedback, null, new IconRes(R.string.icon_help_outlined), false, menuIdCounter++);

        /**
         * Integer.MAX_VALUE matches the id that resolveMenuIds appends in debug mode; addDebugMenu
         * inserts this instance at the front.
         */
        public final static ChatMenuItem debugMenu = new ChatMenuItem(Integer.MAX_VALUE,
                0, "DEBUG", new IconRes(R.string.icon_copy), false, menuIdCounter++);
    }

}

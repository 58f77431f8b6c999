/*
 * Resolves a conversation's group tag setting, keyed by its "groupTagConfig" extension value, into
 * a ConversationTagInfo, and picks locale-specific text from it. loadConfig checks its sources in
 * order: a per-key IM module config, then the main module's "im" string store, then a shared
 * cloud-setting JSON object that holds every key. Results are cached per key in two maps, one for
 * the first two sources and one for the cloud setting. A shared EMPTY_CONFIG sentinel marks a
 * lookup that found no usable JSON. A single instance is shared through the holder class.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

public final class GroupTagFactory {
    /**
     * Compared by identity: a cached entry that is this object means the key was looked up and
     * yielded no JSON object, so callers get null without a new lookup.
     */
    private static final ConversationTagInfo EMPTY_CONFIG = new ConversationTagInfo();
    /**
     * Per-key cache for configs read from the cloud setting, plus EMPTY_CONFIG markers for keys
     * whose JSON was absent or unparseable from any source.
     */
    private HashMap<String, ConversationTagInfo> configCache;
    /**
     * Per-key cache for configs parsed from either remote value. It is checked before any remote
     * call, so once a key is filled here it is never fetched again.
     */
    private HashMap<String, ConversationTagInfo> remoteConfigCache;

    /**
     * The nested holder creates the instance only when getInstance first touches it, relying on
     * class initialization to run once.
     */
    static final class InstanceHolder {
        private static final GroupTagFactory INSTANCE = new GroupTagFactory();

        private InstanceHolder() {
        }
    }

    public static GroupTagFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GroupTagFactory() {
        this.configCache = new HashMap<>();
        this.remoteConfigCache = new HashMap<>();
    }

    public final String getTagText(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        return getTagTextForKey(conversation.extension("groupTagConfig"));
    }

    public final String getTagTextFromMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        return getTagTextForKey(map.get("groupTagConfig"));
    }

    private String getTagTextForKey(String str) {
        ConversationTagInfo loadConfig = loadConfig(str);
        if (loadConfig != null) {
            // Locales are checked in this order: simplified Chinese, traditional Chinese, English,
            // and anything else gets defaultText.
            if (ActivityUtils.isChinese()) {
                return loadConfig.chineseText;
            }
            if (ActivityUtils.isTraditionalChinese()) {
                return loadConfig.traditionalChineseText;
            }
            if (ActivityUtils.isEnglish()) {
                return loadConfig.englishText;
            }
            return loadConfig.defaultText;
        }
        return null;
    }

    /**
     * Unlike getTagText, this reads the name fields. It returns null for any locale outside the
     * six checked, because there is no default fallback.
     */
    public final String getLocalizedTagText(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        // The whole extension map is passed, so the key comes from its "groupTagConfig" entry.
        ConversationTagInfo configFromMap = getConfigFromMap(conversation.extension());
        if (configFromMap != null) {
            if (ActivityUtils.isChinese()) {
                return configFromMap.chineseName;
            }
            if (ActivityUtils.isTraditionalChinese()) {
                return configFromMap.traditionalChineseName;
            }
            if (ActivityUtils.isEnglish()) {
                return configFromMap.englishName;
            }
            if (ActivityUtils.isJapanese()) {
                return configFromMap.japaneseName;
            }
            if (ActivityUtils.isKorean()) {
                return configFromMap.koreanName;
            }
            if (ActivityUtils.isThai()) {
                return configFromMap.thaiName;
            }
        }
        return null;
    }

    public final ConversationTagInfo getConfigFromMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        return loadConfig(map.get("groupTagConfig"));
    }

    public final ConversationTagInfo getConfigOf(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        return loadConfig(conversation.extension("groupTagConfig"));
    }

    public final ConversationTagInfo loadConfig(String key) {
        TextUtils.isEmpty(key);
        // An empty key returns null without touching either cache.
        if (MessageConcat.isEmpty(key)) {
            return null;
        }
        ConversationTagInfo conversationTagInfo = this.remoteConfigCache.get(key);
        if (conversationTagInfo != null) {
            if (conversationTagInfo == EMPTY_CONFIG) {
                return null;
            }
            return conversationTagInfo;
        }
        // The first lookup uses a key built from the "group_tag_cfg_" prefix, the key and an
        // "_android" suffix. The fallback store is read with the prefix and key only, and an empty
        // string default counts as no remote value.
        String remoteValue = GaeaConfigInterface.getConfig(GaeaConfigInterface.getInstance(), Module.IM.getValue(),
                MessageConcat.concat("group_tag_cfg_", key, "_android"), "");
        if (TextUtils.isEmpty(remoteValue)) {
            remoteValue = MainModuleInterface.getInstance().getString("im", MessageConcat.concat("group_tag_cfg_", key), "");
        }
        JSONObject jSONObject;
        boolean hasRemoteValue = !TextUtils.isEmpty(remoteValue);
        // With no remote value, the cloud-setting cache is consulted before the whole
        // "im_group_tag_config" JSON is parsed again. The config object is the entry stored under
        // key.
        if (!hasRemoteValue) {
            ConversationTagInfo conversationTagInfo2 = this.configCache.get(key);
            if (conversationTagInfo2 != null) {
                if (conversationTagInfo2 == EMPTY_CONFIG) {
                    return null;
                }
                return conversationTagInfo2;
            }
            String cloudConfig = CloudSettingMemCache.getInstance().getValue("dt_function", "im_group_tag_config");
            // An empty or unparseable cloud setting returns null without caching a miss, so the
            // next call tries again.
            if (MessageConcat.isEmpty(cloudConfig)) {
                return null;
            }
            JSONObject allConfigs = JsonUtils.parseJsonObject(cloudConfig);
            if (allConfigs == null) {
                return null;
            }
            jSONObject = allConfigs.getJSONObject(key);
        } else {
            try {
                // A remote value is read first as a JSON array whose first element is the config,
                // and an empty array gives null. If array parsing throws, the same string is tried
                // as a single object.
                JSONArray parseArray = JSON.parseArray(remoteValue);
                if (parseArray != null && parseArray.size() > 0) {
                    jSONObject = parseArray.getJSONObject(0);
                } else {
                    jSONObject = null;
                }
            } catch (Exception e2) {
                ImLogger.logStrings("GroupTagFactory", new String[]{"parse group tag as array exp: ", e2.getMessage()});
                try {
                    jSONObject = JsonUtils.parseJsonObject(remoteValue);
                } catch (Exception e) {
                    ImLogger.logStrings("GroupTagFactory", new String[]{"parse group tag as obj exp: ", e.getMessage()});
                    jSONObject = null;
                }
            }
        }
        // A missing object is cached as EMPTY_CONFIG in the cloud-setting cache whatever its
        // source. For a remote source, that marker is consulted only when a later lookup finds no
        // remote value.
        if (jSONObject == null) {
            this.configCache.put(key, EMPTY_CONFIG);
            return null;
        }
        ConversationTagInfo tagInfo = ConversationTagInfo.fromJson(jSONObject);
        // A null result from fromJson is returned but not cached, so that key is resolved again on
        // each call.
        if (tagInfo != null) {
            HashMap<String, ConversationTagInfo> hashMap;
            // The cache is chosen by source. Remote configs hit the early check at the top, while
            // cloud-setting configs are reached only after both remote lookups come back empty.
            if (hasRemoteValue) {
                hashMap = this.remoteConfigCache;
            } else {
                hashMap = this.configCache;
            }
            hashMap.put(key, tagInfo);
        }
        return tagInfo;
    }

    /**
     * Does nothing for a null view or an empty string. Otherwise it hands the view and str to the
     * "IMAGE" artifact with "IM" request params.
     */
    public static void setTagIcon(ImageView imageView, String str) {
        if (imageView != null && !TextUtils.isEmpty(str)) {
            ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(imageView, str, null, CallbackChecks.createParams("IM", null, null, null), null);
        }
    }
}

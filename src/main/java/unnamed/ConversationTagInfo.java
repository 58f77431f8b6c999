package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * A configured group tag (by the group's "groupTagConfig" key): its short text and its name per
 * language, the custom text shown in Chinese, and its colour.
 */
public final class ConversationTagInfo {
    public String chineseText;
    public String traditionalChineseText;
    public String englishText;
    public String defaultText;
    public String chineseName;
    public String traditionalChineseName;
    public String englishName;
    public String japaneseName;
    public String koreanName;
    public String thaiName;
    public String customTagText;
    public String tagColor;

    /** The text shown for the tag: the English text, else the default, else the Chinese one. */
    public String getDisplayText() {
        if (englishText != null && !englishText.isEmpty()) {
            return englishText;
        }
        return defaultText != null && !defaultText.isEmpty() ? defaultText : chineseText;
    }

    /** Null for a null object. */
    public static ConversationTagInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ConversationTagInfo info = new ConversationTagInfo();
        info.chineseText = json.getString("zh_text");
        info.traditionalChineseText = json.getString("zh_tw_text");
        info.englishText = json.getString("en_text");
        info.defaultText = json.getString("text");
        info.chineseName = json.getString("zh_name");
        info.traditionalChineseName = json.getString("zh_tw_name");
        info.englishName = json.getString("en_name");
        info.japaneseName = json.getString("ja_name");
        info.koreanName = json.getString("ko_name");
        info.thaiName = json.getString("th_name");
        info.customTagText = json.getString("custom_text");
        info.tagColor = json.getString("color");
        return info;
    }

    /** The tag's name as shown. */
    public String getTagName() {
        return getDisplayText();
    }

    /** The tag's colour; 0 when it has none that can be read. */
    public int getColor() {
        try {
            return tagColor == null ? 0 : android.graphics.Color.parseColor(tagColor);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}

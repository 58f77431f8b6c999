/*
 * Holds one group tag's settings as read from JSON: a name stored as a JSON map keyed by language
 * code, a color-replace flag, an explicit ARGB color, and light and dark style colors. getTagName
 * resolves the display name once and caches it. getColor picks the explicit color first, then the
 * color of the current theme's style, then the default blue. filter copies the first tag's color
 * onto every tag whose flag asks for replacement, and toGroupTag turns configs into GroupTag
 * objects with a "#rrggbb" color string.
 */
package com.alibaba.android.dingtalkim.grouptag;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.GroupTag;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.CollectionUtils;
import unnamed.ImLogger;
import unnamed.JsonUtils;
import unnamed.ResourceIds2;
import unnamed.StringUtils;

public class GroupTagConfig implements Serializable {
    private static final String TAG = "GroupTagConfig";
    private static final String ZH_CN = "zh_CN";
    @JSONField(name = "tagName")
    public String tagName;
    /**
     * Only a non-empty cached value is reused, so a name that resolves to null or "" is parsed
     * again on every call.
     */
    private String parsedTagName;//防止重复执行解析
    @JSONField(name = "colorReplace")
    public String colorReplace;
    /**
     * Zero means unset, so getColor falls through to the style colors; filter writes the shared
     * color into this field.
     */
    public int color;
    @JSONField(name = "lightStyle")
    public GroupTagStyleConfig lightStyle;
    @JSONField(name = "darkStyle")
    public GroupTagStyleConfig darkStyle;

    /**
     * Image shown instead of text when the name is invalid; 0 means the tag has no image and is
     * skipped when rendering.
     */
    public int drawableRes;

    public boolean needReplaceColor() {
        // A missing field counts as "replace", so configs without colorReplace still take the
        // first tag's color in filter.
        return TextUtils.isEmpty(colorReplace) || TextUtils.equals(colorReplace, "1");//""、"1"表示要，"0"表示不要
    }

    public void setNeedReplaceColor(boolean needReplace) {
        this.colorReplace = needReplace ? "1" : "0";
    }

    /**
     * 返回当前语言对应的标签名字，找不到时兜底返回中文字段
     *
     * @return 解析失败时返回原始tagName
     */
    public String getTagName() {
        try {
            if (!TextUtils.isEmpty(parsedTagName)) {
                return parsedTagName;
            }
            // The map is keyed by the value ActivityUtils.getCurrentLanguage returns; if that
            // entry is missing or empty, the zh_CN entry is used instead.
            Map<String, String> map = JsonUtils.parse(tagName, new TypeReference<HashMap<String, String>>() {
            });
            String current = ActivityUtils.getCurrentLanguage();
            parsedTagName = map.get(current);
            if (TextUtils.isEmpty(parsedTagName)) {
                parsedTagName = map.get(ZH_CN);
            }
        } catch (Exception e) {
            //解析失败时直接使用原始tagName
            parsedTagName = tagName;
        }
        return parsedTagName;
    }

    public int getColor() {
        //优先返回color字段，不为0就返回
        if (color != 0) {
            return color;
        }
        String colorString = null;
        if (ThemeHelper.d()) {
            //暗黑模式取darkStyle
            if (darkStyle != null) {
                colorString = darkStyle.color;
            }
        } else {
            //普通模式取lightStyle
            if (lightStyle != null) {
                colorString = lightStyle.color;
            }
        }
        //取不到或取到的字符串为""，统一返回默认蓝色
        if (TextUtils.isEmpty(colorString)) {
            return AppContextHolder.getInstance().getContext().getResources().getColor(ResourceIds2.ColorIds.ui_common_blue1_color);
        } else {
            int parsedColor = 0;
            try {
                // Color.parseColor throws on strings it cannot read; parsedColor then stays 0 and
                // the default blue is returned. A value that really parses to 0 ("#00000000") also
                // ends up blue.
                parsedColor = Color.parseColor(colorString);
            } catch (Exception e) {
                ImLogger.logStrings(TAG, "parseColor error: ", colorString);
            }
            return parsedColor != 0 ? parsedColor : AppContextHolder.getInstance().getContext().getResources().getColor(ResourceIds2.ColorIds.ui_common_blue1_color);
        }
    }

    /**
     * 标签名称为空或超过限制长度时无效
     */
    public static boolean isTagNameInvalid(GroupTagConfig config) {
        if (config == null) {
            return true;
        }
        String displayName = config.getTagName();
        // 标签名称不能超过限制长度
        return TextUtils.isEmpty(displayName) || StringUtils.getDisplayWidth(displayName) > 10;
    }


    //取第一个标签的颜色，替换到所有需要替换颜色的标签的color字段
    public static List<GroupTagConfig> filter(List<GroupTagConfig> configs) {
        if (CollectionUtils.isEmpty(configs)) {
            return configs;
        }
        int color = 0;
        int count = configs.size();
        if (count > 0) {
            //保存第一个标签的颜色
            GroupTagConfig config = configs.get(0);
            // A null first entry gives 0, and getColor reads a stored 0 as unset, so replaced tags
            // fall back to their own style colors.
            color = config != null ? config.getColor() : 0;
        }
        for (GroupTagConfig config :
                configs) {
            if (config.needReplaceColor()) {
                // The list is changed in place and the same list is returned. Once color is
                // non-zero, getColor keeps returning it after a theme switch.
                config.color = color;
            }
        }
        return configs;
    }

    public static GroupTag toGroupTag(GroupTagConfig config) {
        if (config == null) {
            return null;
        }
        GroupTag groupTag = new GroupTag();
        groupTag.tagName = config.getTagName();
        int color = config.getColor();
        // Each channel is 0–255, so toHexString gives one or two digits and single digits are
        // padded. Alpha is dropped: 0xFF0A8BFF gives "0a", "8b", "ff" and then "#0a8bff".
        String colorR = Integer.toHexString(Color.red(color));
        String colorG = Integer.toHexString(Color.green(color));
        String colorB = Integer.toHexString(Color.blue(color));
        groupTag.color = "#"
                + (colorR.length() == 1 ? ("0" + colorR) : colorR)
                + (colorG.length() == 1 ? ("0" + colorG) : colorG)
                + (colorB.length() == 1 ? ("0" + colorB) : colorB);
        return groupTag;
    }

    public static List<GroupTag> toGroupTag(List<GroupTagConfig> configs) {
        // Empty or null input returns null, not an empty list; null entries in a non-empty list
        // are skipped.
        if (CollectionUtils.isEmpty(configs)) {
            return null;
        }
        List<GroupTag> groupTags = new ArrayList<>();
        for (GroupTagConfig config :
                configs) {
            GroupTag groupTag = toGroupTag(config);
            if (groupTag != null) {
                groupTags.add(groupTag);
            }
        }
        return groupTags;
    }
}

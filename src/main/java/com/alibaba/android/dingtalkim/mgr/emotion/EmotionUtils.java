package com.alibaba.android.dingtalkim.mgr.emotion;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emotion codes in message text ("[Smile]"): hidden behind placeholders ("{E0}", "{E1}"...) while
 * the text goes somewhere that must not touch them, and put back after.
 */
public final class EmotionUtils {

    private static final Pattern EMOTION = Pattern.compile("\\[[^\\[\\]\\s]{1,12}\\]");

    private EmotionUtils() {
    }

    /** Replaces each emotion code by a placeholder, noting placeholder -> code in the map. */
    public static String encodeEmotions(String text, Map<String, String> map) {
        if (text == null) {
            return null;
        }
        Matcher m = EMOTION.matcher(text);
        StringBuffer sb = new StringBuffer();
        int i = map.size();
        while (m.find()) {
            String key = "{E" + i++ + "}";
            map.put(key, m.group());
            m.appendReplacement(sb, Matcher.quoteReplacement(key));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static String decodeEmotions(String text, Map<String, String> map) {
        if (text == null || map == null) {
            return text;
        }
        String out = text;
        for (Map.Entry<String, String> e : map.entrySet()) {
            out = out.replace(e.getKey(), e.getValue());
        }
        return out;
    }

    /**
     * The text as the input shows it; emotion codes stay as text (the app holds no emotion
     * images).
     */
    public static CharSequence buildSpannable(android.content.Context context, String text, int size,
                                              boolean animated, boolean clickable) {
        return new android.text.SpannableString(text == null ? "" : text);
    }

    /** An emotion's code ("[smile]") as shown in a line of text of the given size (the code itself, as above). */
    public static CharSequence getEmotionText(android.content.Context context, String emotionCode, float size, boolean animated) {
        return buildSpannable(context, emotionCode, Math.round(size), animated, false);
    }

    /** True when text is made of emotion codes only (spaces aside). */
    public static boolean isPureEmotion(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        return EMOTION.matcher(text).replaceAll("").trim().isEmpty();
    }

    public static boolean isEmotionOnly(String text) {
        return isPureEmotion(text);
    }
}

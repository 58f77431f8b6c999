package com.alibaba.android.teleconf.mozi.template;

import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Texts of the conference screens that a conference mode may word differently (a class, a
 * webinar ...). A template answers each key with its own text, or with the default one.
 */
public class UiTemplate {

    public enum UiTemplateKey {
        STRING_CONF_BUSY_TIPS("You are already in a call"),
        STRING_JOINED("Joined (%s)"),
        STRING_UNJOINED("Not joined (%s)"),
        STRING_LEAVE_CONF_TITLE_CONFIRM("Leave the meeting?"),
        STRING_LEAVE_CONF_TITLE_CONFIRM_POSITIVE_BTN("Leave"),
        STRING_LEAVE_CONF_TITLE_CONFIRM_NEGATIVE_BTN("Cancel");

        final String defaultText;

        UiTemplateKey(String defaultText) {
            this.defaultText = defaultText;
        }
    }

    private static final UiTemplate DEFAULT = new UiTemplate("default");

    private final String name;
    private final Map<UiTemplateKey, String> texts = new EnumMap<>(UiTemplateKey.class);

    public UiTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Words a key differently in this template. */
    public UiTemplate put(UiTemplateKey key, String text) {
        texts.put(key, text);
        return this;
    }

    /** The text of the key, formatted with the arguments when given. */
    public String getString(UiTemplateKey key, Object... args) {
        String text = texts.get(key);
        if (text == null) {
            text = key.defaultText;
        }
        return args == null || args.length == 0 ? text : String.format(Locale.getDefault(), text, args);
    }

    /** The template of the session's conference. */
    public static UiTemplate of(IConfSession session) {
        return DEFAULT;
    }

    public static UiTemplate from(IConfSession session) {
        return of(session);
    }

    public static UiTemplate getInstance(IConfSession session) {
        return of(session);
    }
}

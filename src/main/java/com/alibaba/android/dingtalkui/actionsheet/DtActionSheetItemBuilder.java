/*
 * Holds the settings of one action sheet row, each set through a chained setter and read back by a
 * getter; DtBottomSheetDialogFragment reads the content text and the clickable and enable flags
 * when it builds its rows. A text given as a string resource is turned into a string at once with
 * the context passed in, so that context must be non-null before an int setter is called.
 */
package com.alibaba.android.dingtalkui.actionsheet;

import android.content.Context;

/**
 * One item of an action sheet: id, content text, footnote, icon font, style, and whether it can be
 * clicked. Setters return the builder so items are built in a chain; a text given as a string
 * resource is read at once.
 */
public class DtActionSheetItemBuilder {
    /**
     * Used only to read string resources in the int overloads of the text setters.
     */
    private final Context context;
    private long id;
    private String contentText;
    private String footnoteText;
    private String iconFont;
    private DtActionSheetItemStyleInterface style;
    /**
     * Both flags start true, so a row is clickable and enabled unless told otherwise; showDivider
     * starts false and id starts at 0.
     */
    private boolean clickable = true;
    private boolean enable = true;
    private boolean showDivider;

    public DtActionSheetItemBuilder(Context context) {
        this.context = context;
    }

    public DtActionSheetItemBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public long getId() {
        return id;
    }

    public DtActionSheetItemBuilder setContentText(String text) {
        this.contentText = text;
        return this;
    }

    public DtActionSheetItemBuilder setContentText(int textRes) {
        return setContentText(context.getString(textRes));
    }

    public String getContentText() {
        return contentText;
    }

    public DtActionSheetItemBuilder setFootnoteText(String text) {
        this.footnoteText = text;
        return this;
    }

    public DtActionSheetItemBuilder setFootnoteText(int textRes) {
        return setFootnoteText(context.getString(textRes));
    }

    public String getFootnoteText() {
        return footnoteText;
    }

    public DtActionSheetItemBuilder setIconFont(String iconFont) {
        this.iconFont = iconFont;
        return this;
    }

    public String getIconFont() {
        return iconFont;
    }

    public DtActionSheetItemBuilder setStyle(DtActionSheetItemStyleInterface style) {
        this.style = style;
        return this;
    }

    public DtActionSheetItemStyleInterface getStyle() {
        return style;
    }

    public DtActionSheetItemBuilder setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

    public DtActionSheetItemBuilder setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public DtActionSheetItemBuilder showDivider(boolean show) {
        this.showDivider = show;
        return this;
    }

    /**
     * Does the same as showDivider.
     */
    public DtActionSheetItemBuilder a(boolean show) {
        return showDivider(show);
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    /**
     * A null footnote and an empty one both give false, so both count as no footnote.
     */
    public boolean hasFootnoteText() {
        return footnoteText != null && footnoteText.length() > 0;
    }
}

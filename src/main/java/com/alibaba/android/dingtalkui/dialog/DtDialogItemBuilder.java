/*
 * One row of a list dialog, filled through chained setters; a text given as a resource id is read
 * at once with the stored context. DtListDialogFragment hands a list of these to its list adapter.
 */
package com.alibaba.android.dingtalkui.dialog;

import android.content.Context;

/** One row of a list dialog: id, text, style, and whether it can be chosen. */
public class DtDialogItemBuilder {

    /**
     * Used only to turn a string resource into text in setContentText(int).
     */
    private final Context context;
    private long id;
    private CharSequence text;
    private DtDialogItemStyleInterface style;
    /**
     * A row starts enabled; id starts at 0, and text and style start as null.
     */
    private boolean enabled = true;

    public DtDialogItemBuilder(Context context) {
        this.context = context;
    }

    public DtDialogItemBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public long getId() {
        return id;
    }

    public DtDialogItemBuilder setContentText(CharSequence text) {
        this.text = text;
        return this;
    }

    public DtDialogItemBuilder setContentText(int textRes) {
        return setContentText(context.getString(textRes));
    }

    public CharSequence getText() {
        return text;
    }

    public DtDialogItemBuilder setStyle(DtDialogItemStyleInterface style) {
        this.style = style;
        return this;
    }

    public DtDialogItemStyleInterface getStyle() {
        return style;
    }

    public DtDialogItemBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

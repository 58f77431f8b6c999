/*
 * Holds one click record on the search pages. Callers fill it through setters and readers get the
 * fields back through getters. No field is checked or given a default beyond Java's own: null for
 * strings, 0 for entry and tab.
 */
package com.alibaba.android.search.model;

/** Log record of one click on the search pages: where, on what, from which entry and tab. */
public class SearchClickLogModel {
    private String uuid;
    private int entry;
    private int tab;
    private String type;
    private String value;
    /**
     * Position code and type are free text, stored exactly as given.
     */
    private String positionCode;
    private String positionType;

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getUUID() {
        return uuid;
    }

    public void setEntry(int entry) {
        this.entry = entry;
    }

    public int getEntry() {
        return entry;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** A tab's number as the type. */
    public void setType(int type) {
        // Stores the decimal text, so setType(3) and setType("3") leave the same value for
        // getType.
        this.type = String.valueOf(type);
    }

    public String getType() {
        return type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getPositionType() {
        return positionType;
    }
}

package com.alibaba.android.teleconf.data;

/** One row of a call-record list: the newest record of a group and how many the group holds. */
public class TeleConfRecordObject {
    public enum InfoItemType {
        InfoItem
    }

    public InfoItemType itemType = InfoItemType.InfoItem;
    public ConfRecordItem recordItem;
    public int count;

    /** A row with no record has nothing to delete. */
    public boolean isDeleteForbidden() {
        return recordItem == null;
    }
}

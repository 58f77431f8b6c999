/*
 * Maps one row of REALM_EXTENSION_APP to fields and back. The annotations declare the ten columns
 * and their sort order, fillWithCursor reads a query row into the fields, and toContentValues
 * builds the values for an insert or update. All three use the same ten column names, so a column
 * added in one place must be added in the other two as well.
 */
package com.alibaba.android.rimet.realm.variant.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/** One app of a variable module, a row of REALM_EXTENSION_APP. */
@DBTable(name = "REALM_EXTENSION_APP")
public class RealmExtensionEntity extends BaseTableEntry {

    @DBColumn(name = "extension_point_id", sort = 1)
    public String extensionPointId;

    @DBColumn(name = "app_id", sort = 2)
    public String appId;

    /**
     * type is the only int column; the other nine are text.
     */
    @DBColumn(name = "type", sort = 3)
    public int type;

    @DBColumn(name = "action_url", sort = 4)
    public String actionUrl;

    @DBColumn(name = "icon_url", sort = 5)
    public String iconUrl;

    @DBColumn(name = "en_name", sort = 6)
    public String enName;

    @DBColumn(name = "zh_name", sort = 7)
    public String zhName;

    /**
     * Kept as one text value; this class neither splits nor checks it.
     */
    @DBColumn(name = "valid_pkg_list", sort = 8)
    public String validPkgList;

    @DBColumn(name = "iconfont", sort = 9)
    public String iconfont;

    @DBColumn(name = "i18n_name", sort = 10)
    public String i18nName;

    /**
     * Looks each column up by name, so the cursor's column order does not matter, but a projection
     * missing any of the ten columns throws IllegalArgumentException. It reads the current row
     * only, so the caller positions the cursor first.
     */
    public void fillWithCursor(Cursor cursor) {
        extensionPointId = cursor.getString(cursor.getColumnIndexOrThrow("extension_point_id"));
        appId = cursor.getString(cursor.getColumnIndexOrThrow("app_id"));
        type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        actionUrl = cursor.getString(cursor.getColumnIndexOrThrow("action_url"));
        iconUrl = cursor.getString(cursor.getColumnIndexOrThrow("icon_url"));
        enName = cursor.getString(cursor.getColumnIndexOrThrow("en_name"));
        zhName = cursor.getString(cursor.getColumnIndexOrThrow("zh_name"));
        validPkgList = cursor.getString(cursor.getColumnIndexOrThrow("valid_pkg_list"));
        iconfont = cursor.getString(cursor.getColumnIndexOrThrow("iconfont"));
        i18nName = cursor.getString(cursor.getColumnIndexOrThrow("i18n_name"));
    }

    /**
     * A null string field is put as a null value rather than left out, so an update with these
     * values writes NULL over that stored column.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("extension_point_id", extensionPointId);
        values.put("app_id", appId);
        values.put("type", type);
        values.put("action_url", actionUrl);
        values.put("icon_url", iconUrl);
        values.put("en_name", enName);
        values.put("zh_name", zhName);
        values.put("valid_pkg_list", validPkgList);
        values.put("iconfont", iconfont);
        values.put("i18n_name", i18nName);
        return values;
    }
}

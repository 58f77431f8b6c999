package com.alibaba.android.dingtalkbase.db;

import com.alibaba.bee.DBManager;

/**
 * Base of the tables kept in the app's database: the database manager, and the database they
 * live in.
 */
public abstract class AbsDataSource {
    private static final String DATABASE_NAME = "rimet_main.db";
    private static final String DATABASE_NAME_V2 = "rimet_main_v2.db";

    public final DBManager mDBManager = DBManager.getInstance();

    /** The database of this source. */
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    /** The second-generation app database. */
    public static String getDingTalkDatabaseNameV2() {
        return DATABASE_NAME_V2;
    }
}

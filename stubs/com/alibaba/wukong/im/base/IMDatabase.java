// Stand-in for the IM engine's per-user database base: the database path of the signed-in user (null when
// nobody is signed in), used with com.alibaba.bee.DBManager.
package com.alibaba.wukong.im.base;

import com.alibaba.wukong.auth.AuthService;

public abstract class IMDatabase {

    protected static String getReadableDatabase() {
        return databasePath();
    }

    protected static String getWritableDatabase() {
        return databasePath();
    }

    private static String databasePath() {
        long openId = AuthService.getInstance().getOpenId();
        return openId > 0 ? "wk_im_" + openId + ".db" : null;
    }
}

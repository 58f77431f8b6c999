/*
 * Stores, reads and removes the robots of each group as rows keyed by group id (cid) and robot
 * uid, through DBManager on the IM database. Writing a robot again replaces its row instead of
 * adding a second one, and update clears the whole group first. Each method returns an empty list
 * or 0 when the database or group id is missing.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.chat.robot.RobotsDataSource;
import com.alibaba.bee.DBManager;
import com.alibaba.wukong.im.base.IMDatabase;

import java.util.ArrayList;
import java.util.List;

/** The robots of each group in the signed-in user's IM database (tb_group_robot). */
public final class RobotsDbDataSource extends IMDatabase implements RobotsDataSource {

    private static final String TABLE = "tb_group_robot";

    @Override
    public List<BotModelObject> query(String cid) {
        List<BotModelObject> robots = new ArrayList<>();
        String db = getReadableDatabase();
        // With no database or no group id the result is an empty list, never null.
        if (db == null || cid == null) {
            return robots;
        }
        // Rows come back in insertion order, and the projection's order sets the column indexes 0
        // to 2 read below.
        Cursor cursor = DBManager.getInstance().query(db, RobotEntry.class, TABLE, new String[]{"bot_uid", "name", "icon"},
                "cid=?", new String[]{cid}, "_id ASC", null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    BotModelObject bot = new BotModelObject();
                    bot.uid = cursor.getLong(0);
                    bot.name = cursor.getString(1);
                    bot.icon = cursor.getString(2);
                    robots.add(bot);
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        return robots;
    }

    @Override
    public int insert(String cid, List<BotModelObject> robots) {
        String db = getWritableDatabase();
        if (db == null || cid == null || robots == null) {
            return 0;
        }
        int n = 0;
        for (BotModelObject bot : robots) {
            if (bot == null) {
                continue;
            }
            // Deleting the old row first turns a repeated insert into a replacement. For example,
            // with A already stored, the list A, null, B replaces A, adds B, skips the null and
            // returns 2 if both inserts succeed.
            DBManager.getInstance().delete(db, RobotEntry.class, TABLE, "cid=? AND bot_uid=?", new String[]{cid, String.valueOf(bot.uid)});
            ContentValues values = new ContentValues();
            values.put("cid", cid);
            values.put("bot_uid", bot.uid);
            values.put("name", bot.name);
            values.put("icon", bot.icon);
            // Only inserts that report a positive row id are counted.
            if (DBManager.getInstance().insert(db, RobotEntry.class, TABLE, values) > 0) {
                n++;
            }
        }
        return n;
    }

    /** The group's robots become exactly the given ones. */
    @Override
    public int update(String cid, List<BotModelObject> robots) {
        // Clearing first drops robots that are missing from the new list, and the result counts
        // only the inserted rows.
        delete(cid);
        return insert(cid, robots);
    }

    @Override
    public int delete(String cid) {
        String db = getWritableDatabase();
        return db == null || cid == null ? 0 : DBManager.getInstance().delete(db, RobotEntry.class, TABLE, "cid=?", new String[]{cid});
    }

    @Override
    public int delete(String cid, List<Long> botUids) {
        String db = getWritableDatabase();
        if (db == null || cid == null || botUids == null) {
            return 0;
        }
        int n = 0;
        for (Long uid : botUids) {
            // Each uid is deleted on its own, and the total is the sum of the rows removed.
            n += DBManager.getInstance().delete(db, RobotEntry.class, TABLE, "cid=? AND bot_uid=?", new String[]{cid, String.valueOf(uid)});
        }
        return n;
    }

    @Override
    public int getCount(String cid) {
        // Runs the full query and counts its rows, so there is no separate count query.
        return query(cid).size();
    }

    /** Nothing is held in memory here. */
    @Override
    public void clearCache() {
    }
}

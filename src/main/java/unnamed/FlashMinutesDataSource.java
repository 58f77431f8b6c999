/*
 * Stores recorded minutes tasks in a local table and reads them back as FlashMinutesRecord
 * objects, using the mDBManager inherited from AbsDataSource. Saving deletes any row with the same
 * task id before inserting, so as long as callers save only through saveFlashMinutes, each task
 * has at most one row. Reads go through query, which builds one record per cursor row by column
 * position and returns an empty list rather than null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.android.dingtalkbase.db.AbsDataSource;
import com.alibaba.dingtalk.flashminutes.offline.offlinerecord.db.EntryFlashMinutes;

import java.util.ArrayList;
import java.util.List;

/** The recorded tasks kept on the device (table tb_flash_minutes), one row per task id. */
public class FlashMinutesDataSource extends AbsDataSource {

    /**
     * Shared by readFlashMinutes and deleteFlashMinutes, with the task id bound as its single
     * argument.
     */
    private static final String WHERE_TASK = EntryFlashMinutes.FLASH_MINUTES_TASK_ID + "=?";

    public void saveFlashMinutes(FlashMinutesRecord record) {
        if (record == null) {
            return;
        }
        EntryFlashMinutes entry = EntryFlashMinutes.fromFlashMinutesObject(record);
        ContentValues values = new ContentValues();
        values.put(EntryFlashMinutes.FLASH_MINUTES_TASK_ID, entry.mTaskId);
        // A null token is stored as an empty string.
        values.put(EntryFlashMinutes.FLASH_MINUTES_TOKEN, entry.mToken == null ? "" : entry.mToken);
        values.put(EntryFlashMinutes.FLASH_MINUTES_ALL_FILES_NUM, record.startTime);
        values.put(EntryFlashMinutes.FLASH_MINUTES_UPLOADED_FILES_NUM, record.endTime);
        values.put(EntryFlashMinutes.FLASH_MINUTES_UPLOAD_STATUS, entry.mUploadStatus);
        values.put(EntryFlashMinutes.FLASH_MINUTES_UPLOAD_PERCENTAGE, entry.mUploadPercentage);
        // Deleting first makes the save replace the task's row. Saving task 7 twice leaves one row
        // for task 7.
        deleteFlashMinutes(record.taskId);
        mDBManager.insert(getDatabaseName(), EntryFlashMinutes.class, EntryFlashMinutes.TABLE_NAME, values);
    }

    /** The task's row, or null. */
    public FlashMinutesRecord readFlashMinutes(long taskId) {
        List<FlashMinutesRecord> rows = query(WHERE_TASK, new String[]{String.valueOf(taskId)});
        // Returns the first row when several match, and null when none do.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The tasks whose files still wait for upload. */
    public List<FlashMinutesRecord> getPendingUploads() {
        // Returns the rows whose upload status column is 1.
        return query(EntryFlashMinutes.FLASH_MINUTES_UPLOAD_STATUS + "=?", new String[]{"1"});
    }

    /**
     * Takes a raw where clause from the caller and returns the number of rows changed.
     */
    public int updateFlashMinutes(ContentValues values, String where, String[] whereArgs) {
        return mDBManager.update(getDatabaseName(), EntryFlashMinutes.class, EntryFlashMinutes.TABLE_NAME, values,
                where, whereArgs);
    }

    public int deleteFlashMinutes(long taskId) {
        return mDBManager.delete(getDatabaseName(), EntryFlashMinutes.class, EntryFlashMinutes.TABLE_NAME, WHERE_TASK,
                new String[]{String.valueOf(taskId)});
    }

    private List<FlashMinutesRecord> query(String where, String[] args) {
        List<FlashMinutesRecord> out = new ArrayList<>();
        Cursor cursor = mDBManager.query(getDatabaseName(), EntryFlashMinutes.class, EntryFlashMinutes.TABLE_NAME,
                EntryFlashMinutes.ALL_COLUMNS, where, args, null, null);
        // A null cursor gives an empty list, so callers never receive null.
        if (cursor == null) {
            return out;
        }
        try {
            while (cursor.moveToNext()) {
                FlashMinutesRecord record = new FlashMinutesRecord();
                // Columns are read by position from 1 to 6, so the order of
                // EntryFlashMinutes.ALL_COLUMNS must match these indexes.
                record.taskId = cursor.getLong(1);
                record.title = cursor.getString(2);
                record.startTime = cursor.getLong(3);
                record.endTime = cursor.getLong(4);
                record.uploadStatus = cursor.getInt(5);
                record.progress = cursor.getFloat(6);
                out.add(record);
            }
        } finally {
            // Closing in finally releases the cursor even if a getter throws partway through.
            cursor.close();
        }
        return out;
    }
}

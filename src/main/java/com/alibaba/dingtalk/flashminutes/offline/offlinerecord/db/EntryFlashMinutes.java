/*
 * Maps one offline upload record to a row of the tb_flash_minutes table through the bee table
 * annotations, and converts it to and from a FlashMinutesRecord. Each @DBColumn gives a column
 * name, index, non-null flag and sort position; the two converters copy field by field with the
 * same pairing both ways.
 */
package com.alibaba.dingtalk.flashminutes.offline.offlinerecord.db;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

import unnamed.FlashMinutesRecord;

@DBTable(name = EntryFlashMinutes.TABLE_NAME)
public class EntryFlashMinutes extends BaseTableEntry {

    /**
     * Column names used in the annotations below and in ALL_COLUMNS; changing one renames the
     * stored column.
     */
    public static final String FLASH_MINUTES_ALL_FILES_NUM = "fm_all_files_num";
    public static final String FLASH_MINUTES_TASK_ID = "fm_task_id";
    public static final String FLASH_MINUTES_TOKEN = "fm_token";
    public static final String FLASH_MINUTES_UPLOADED_FILES_NUM = "fm_uploaded_files_num";
    public static final String FLASH_MINUTES_UPLOAD_PERCENTAGE = "fm_upload_percentage";
    public static final String FLASH_MINUTES_UPLOAD_STATUS = "fm_upload_status";

    public static final String TABLE_NAME = "tb_flash_minutes";
    /**
     * "_id" first, then the six columns in the order of their sort values 1 to 6.
     */
    public static final String[] ALL_COLUMNS = {
            "_id",
            FLASH_MINUTES_TASK_ID,
            FLASH_MINUTES_TOKEN,
            FLASH_MINUTES_ALL_FILES_NUM,
            FLASH_MINUTES_UPLOADED_FILES_NUM,
            FLASH_MINUTES_UPLOAD_STATUS,
            FLASH_MINUTES_UPLOAD_PERCENTAGE
    };

    /**
     * mTaskId and mToken are declared non-nullable and each has its own index.
     */
    @DBColumn(name = FLASH_MINUTES_TASK_ID,
            indexName = "idx_tbfm_taskid",
            nullable = false,
            sort = 1)
    public long mTaskId;

    @DBColumn(name = FLASH_MINUTES_TOKEN,
            indexName = "idx_tbfm_token",
            nullable = false,
            sort = 2)
    public String mToken;

    /**
     * Private, so in this class it is reached only through the two converters and toString.
     */
    @DBColumn(name = FLASH_MINUTES_ALL_FILES_NUM,
            indexName = "idx_tbfm_allfilesnum",
            nullable = false,
            sort = 3)
    private long mAllFilesNum;

    @DBColumn(name = FLASH_MINUTES_UPLOADED_FILES_NUM,
            indexName = "idx_tbfm_updatedfilesnum",
            nullable = false,
            sort = 4)
    private long mUpdatedFilesNum;

    @DBColumn(name = FLASH_MINUTES_UPLOAD_STATUS,
            indexName = "idx_tbfm_needuploadfile",
            nullable = false,
            sort = 5)
    public int mUploadStatus;

    @DBColumn(name = FLASH_MINUTES_UPLOAD_PERCENTAGE,
            indexName = "idx_tbfm_needuploadfile",
            nullable = false,
            sort = 6)
    public float mUploadPercentage;


    /**
     * taskId→mTaskId, title→mToken, startTime→mAllFilesNum, endTime→mUpdatedFilesNum,
     * uploadStatus→mUploadStatus, progress→mUploadPercentage.
     */
    public static EntryFlashMinutes fromFlashMinutesObject(FlashMinutesRecord flashMinutesRecord) {
        EntryFlashMinutes entryFlashMinutes = new EntryFlashMinutes();
        entryFlashMinutes.mTaskId = flashMinutesRecord.taskId;
        entryFlashMinutes.mToken = flashMinutesRecord.title;
        entryFlashMinutes.mUpdatedFilesNum = flashMinutesRecord.endTime;
        entryFlashMinutes.mAllFilesNum = flashMinutesRecord.startTime;
        entryFlashMinutes.mUploadStatus = flashMinutesRecord.uploadStatus;
        entryFlashMinutes.mUploadPercentage = flashMinutesRecord.progress;
        return entryFlashMinutes;
    }

    /**
     * Uses the exact reverse of fromFlashMinutesObject's pairing, so a record converted to an
     * entry and back keeps all six values, e.g. startTime 5 returns as startTime 5.
     */
    public FlashMinutesRecord toFlashMinutesObject() {
        FlashMinutesRecord flashMinutesRecord = new FlashMinutesRecord();
        flashMinutesRecord.taskId = mTaskId;
        flashMinutesRecord.title = mToken;
        flashMinutesRecord.startTime = mAllFilesNum;
        flashMinutesRecord.endTime = mUpdatedFilesNum;
        flashMinutesRecord.uploadStatus = mUploadStatus;
        flashMinutesRecord.progress = mUploadPercentage;
        return flashMinutesRecord;
    }

    @Override
    public String toString() {
        // Example output: EntryFlashMinutes{mTaskId='7',mToken='abc',mAllFilesNum3',...}; only the
        // first two fields carry '=' and an opening quote.
        return "EntryFlashMinutes{" + "mTaskId='" + mTaskId + '\'' +
                ",mToken='" + mToken + '\'' +
                ",mAllFilesNum" + mAllFilesNum + '\'' +
                ",mUpdatedFilesNum" + mUpdatedFilesNum + '\'' +
                ",mUploadStatus" + mUploadStatus + '\'' +
                ",mUploadPercentage" + mUploadPercentage + '\'' +
                '}';
    }
}

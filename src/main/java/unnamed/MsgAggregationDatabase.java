/*
 * Keeps the per-aggregation record table in step with messages, and tracks page boundaries with
 * bits 2, 4 and 8 of each record's gapMode. bulkMergeRecords writes a server page next to a cursor
 * record, taking gap bits off the cursor and setting them on the far end of the page.
 * deleteMessage hands a deleted record's gap bit to a neighbour, and updateFlagOfLatest sets
 * gapMode 6 on the records the dao reports as latest. bulkMergeMessages inserts records for
 * messages that carry an aggregation entrance id. Each read and write goes through static
 * MsgAggregationDao calls.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.wukong.im.base.IMDatabase;
import com.alibaba.wukong.im.base.WKException;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息聚合的数据库
 */


public final class MsgAggregationDatabase extends IMDatabase {
    public final MsgAggregationDao dao = new MsgAggregationDao();




    /**
     * 删除消息
     * @return 是否删除的动作
     */

    public static boolean deleteMessage(MessageImpl message) {
        if (message == null) {
            return false;
        }
        // A message with no aggregation entrance id has no record to delete.
        String aggregationCid = AggEntranceUtils.getAggEntranceConvId(message);

        if (TextUtils.isEmpty(aggregationCid)) {
            return false;
        }

        Logger5 logger = null;
        try {
            logger = AuthLogger.open("MsgAggregationCache", "im");
            logger.info("delete msg " + message.messageId() + ", aggId=" + aggregationCid);
            AggregationRecord curRecord = MsgAggregationDao.queryByMid(aggregationCid, message.messageId());
            if (curRecord != null) {
                int moveGap = 0;
                //根据flag确定gap转移的方向
                if ((curRecord.gapMode & 2) != 0) {
                    // Bit 2 is checked first, so a record that has both bits moves its flag in
                    // direction 1.
                    moveGap = 1;
                } else if ((curRecord.gapMode & 4) != 0) {
                    moveGap = -1;
                }

                if (moveGap != 0) {
                    AggregationRecord desMsg = MsgAggregationDao.queryNeighbor(aggregationCid, curRecord, moveGap);
                    if (desMsg == null) {
                        // With no neighbour in the preferred direction, the opposite neighbour is
                        // used and the direction flips, which also flips the bit it receives. For
                        // example, a record with bit 2 whose only neighbour is in direction -1
                        // gives that neighbour bit 4.
                        desMsg = MsgAggregationDao.queryNeighbor(aggregationCid, curRecord, -moveGap);
                        moveGap = -moveGap;
                    }
                    //将flag转移给下一条或者上一条
                    if (desMsg != null) {
                        int gap = moveGap == 1 ? 2 : 4;
                        int newFlag = desMsg.gapMode | gap;
                        LogManager.info("MsgAggregationCache", "moveGap desMsg=" + desMsg.mid + ",oldFlag=", desMsg.gapMode + ", newFlag=" + newFlag);
                        // The neighbour's flag is written before the record is removed, so it
                        // stays set even when the removal affects no rows.
                        updateFlag(aggregationCid, desMsg, newFlag);
                    }
                }
            }
            int nRet = MsgAggregationDao.removeByMid(aggregationCid, message.messageId());
            // Zero removed rows counts as a failed delete.
            if (nRet == 0) {
                logger.error("[CACHE] msg del err " + nRet);
                return false;
            }
            logger.info("delete msg success mid=" + message.messageId());
            return true;
        } catch (WKException exception1) {
            return false;
        } finally {
            AuthLogger.close(logger);
        }
    }

    /**
     * Writes a sorted server page relative to cursorMessage and returns the page's records without
     * the cursor. It returns null on bad input, a failed insert or a WKException. desc selects the
     * gap bit: 4 when true, 2 when false.
     */
    public static List<AggregationRecord> bulkMergeRecords(String aggregationId, AggregationRecord cursorMessage,
            List<AggregationRecord> rpcRecords, boolean desc) {
        if (TextUtils.isEmpty(aggregationId) || CollectionUtils.isEmpty((Collection) rpcRecords)) {
            LogManager.error("MsgAggregationCache", "param err, aggregationId=" + aggregationId);
            return null;
        }

        Logger5 insertLogger = null;
        try {
            insertLogger = AuthLogger.open("MsgAggregationCache", "im");
            // Sorting changes the caller's list in place. insertList is copied after the sort, so
            // the returned records are sorted as well.
            Collections.sort(rpcRecords);

            int length = rpcRecords.size();
            insertLogger.info("bulkMerge aggregationId=" + aggregationId + " size=" + length);
            List<AggregationRecord> insertList = new ArrayList<AggregationRecord>(rpcRecords);

            if (cursorMessage != null) {
                // The cursor is dropped from the returned records, while rpcRecords still holds it
                // for the tagging below.
                insertList.remove(cursorMessage);
            }

            if (insertList.isEmpty()) {
                insertLogger.info("bulkMerge addList isEmpty aggregationId=" + aggregationId + " size=" + length);
                // A page that holds only the cursor writes nothing.
                return insertList;
            }

            // The record at the far end in query direction is the one that may receive the gap
            // bit: the last record when desc is true, the first otherwise.
            AggregationRecord destinationRecord = desc ? rpcRecords.get(length - 1) : rpcRecords.get(0);
            int gap = desc ? 4 : 2;

            Logger5 tagLogger = null;
            try {
                tagLogger = AuthLogger.open("[TAG] MsgCache", "im");
                //如果游标本身存在
                if (cursorMessage != null) {
                    int cursorIndex = rpcRecords.indexOf(cursorMessage);
                    if (cursorIndex != -1) {
                        AggregationRecord tagCursorItem = rpcRecords.get(cursorIndex);
                        if (tagCursorItem != null) {
                            // For gap 2, bit 8 of the cursor is ignored. If the cursor still
                            // carries the gap bit, its copy in the page is stored with that bit
                            // cleared; otherwise the copy is left out of the insert. For example,
                            // gap 2 and cursor gapMode 10 give tag 2, so the copy is stored with
                            // gapMode 0.
                            int tag = (gap & 2) != 0 ? (cursorMessage.gapMode & ~8) : cursorMessage.gapMode;
                            if ((tag & gap) != 0) {
                                tagCursorItem.gapMode = (tag & (~gap));
                            } else {
                                rpcRecords.remove(cursorIndex);
                            }
                        }
                    } else {
                        int tag = cursorMessage.gapMode;
                        //如果标签与本次相同，value加入数组
                        if ((tag & gap) != 0) {
                            // A cursor missing from the page that still carries the gap bit is
                            // appended as a copy with gapMode 0, so it is written along with the
                            // page.
                            tagLogger.info("append cursor " + cursorMessage.mid);
                            AggregationRecord newCursorRecord = new AggregationRecord();
                            newCursorRecord.aggregationId = cursorMessage.aggregationId;
                            newCursorRecord.cid = cursorMessage.cid;
                            newCursorRecord.mid = cursorMessage.mid;
                            newCursorRecord.messageCreateAt = cursorMessage.messageCreateAt;
                            newCursorRecord.gapMode = cursorMessage.gapMode;
                            newCursorRecord.message = cursorMessage.message;
                            newCursorRecord.gapMode = 0;
                            rpcRecords.add(newCursorRecord);
                        }
                    }
                }

                if (destinationRecord != null) {
                    AggregationRecord dbRecord = MsgAggregationDao.queryByMid(aggregationId, destinationRecord.mid);
                    //消息不存在于DB中
                    if (dbRecord == null) {
                        tagLogger.info("border msg not exist " + destinationRecord.mid);
                        // A far-end record not yet stored gets exactly the gap bit.
                        destinationRecord.gapMode = gap;
                    } else {
                        tagLogger.info("border msg exist " + destinationRecord.mid + " flag=" + dbRecord.gapMode);
                        int eTag = dbRecord.gapMode;
                        // A stored far-end record gains the gap bit only when it already had that
                        // bit or bit 8, and the bit for the opposite direction is then cleared.
                        // For example, gap 4 and stored 6 give 6 | 4 = 6, then 6 & ~2 = 4; gap 2
                        // and stored 8 give 10. Otherwise the record keeps the gapMode the server
                        // sent.
                        if ((eTag & gap) != 0 || (eTag & 8) != 0) {
                            destinationRecord.gapMode = eTag | gap;
                            //合并
                            if ((gap & 2) != 0) {
                                destinationRecord.gapMode = (destinationRecord.gapMode & ~4);
                            } else if ((gap & 4) != 0) {
                                destinationRecord.gapMode = (destinationRecord.gapMode & ~2);
                            }
                        }
                    }
                }
            } finally {
                AuthLogger.close(tagLogger);
            }

            // rpcRecords is written in one call, with the cursor copy already dropped, retagged or
            // appended.
            int nRet = MsgAggregationDao.insertAll(aggregationId, rpcRecords);
            if (nRet > 0) {
                //清除游标的flag
                if (cursorMessage != null) {
                    // After a successful write, the in-memory cursor loses the gap bit, and for
                    // gap 2 it also loses bit 8.
                    if ((cursorMessage.gapMode & gap) != 0) {
                        cursorMessage.gapMode = (cursorMessage.gapMode & ~gap);
                        if (!desc) {
                            cursorMessage.gapMode = (cursorMessage.gapMode & ~8);
                        }
                    }
                }
                return insertList;
            }

            insertLogger.error("bulkMerge db err");
        } catch (WKException exception) {
            insertLogger.error("bulkMerge db err" + exception.getMessage());
        } finally {
            if (insertLogger != null) {
                insertLogger.finish();
            }
        }
        return null;
    }

    /**
     * Writes targetFlag to the gap column and mirrors it on the in-memory record only when a row
     * changed. An unchanged flag returns true with no write. An empty id, a null record, zero rows
     * or any exception return false.
     */
    private static boolean updateFlag(String aggregationCid, AggregationRecord aggregationRecord, int targetFlag) {
        if (!TextUtils.isEmpty(aggregationCid) && aggregationRecord != null) {
            if (targetFlag == aggregationRecord.gapMode) {
                return true;
            }
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("gap", Integer.valueOf(targetFlag));
                int nRet = MsgAggregationDao.updateByMid(aggregationCid, aggregationRecord.mid, contentValues);
                if (nRet > 0) {
                    aggregationRecord.gapMode = targetFlag;
                    LogManager.info("MsgAggregationCache", "updateFlag mid=" + aggregationRecord.mid + ", newGap=" + targetFlag);
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void updateFlagOfLatest() {
        try {
            List<AggregationRecord> latestRecords = MsgAggregationDao.queryLatestPerAggregation();
            if (CollectionUtils.isEmpty((Collection) latestRecords)) {
                return;
            }

            // The count starts at the list size. Each record that is null, already at 6 or updated
            // successfully decrements it, so what remains is the number of updates that changed no
            // row.
            int notUpdated = CollectionUtils.size((Collection) latestRecords);
            for (AggregationRecord record : latestRecords) {
                if (record != null && record.gapMode != 6) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("gap", Integer.valueOf(6));
                    int nRet = MsgAggregationDao.updateByMid(record.aggregationId, record.mid, contentValues);
                    if (nRet <= 0) {
                        continue;
                    }
                }
                notUpdated --;
            }

            LogManager.info("MsgAggregationCache", "updateFlagOfLatest newGap=6,"
                    + "latestRecord=" + latestRecords + ",not update size=" + notUpdated);
        } catch (Exception e) {
            // An exception ends the pass early, and the updates already made stay in place.
            LogManager.info("MsgAggregationCache", "updateFlagOfLatest exception=" + e.getMessage());
        }
    }

    public static int bulkMergeMessages(String aggregationId, Collection<MessageImpl> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return 0;
        }

        // The map is created lazily, so input with no entrance ids builds no map and returns 0.
        Map<String, List<AggregationRecord>> aggregationCidMap = null;
        for (MessageImpl message : messages) {
            if (message == null) {
                continue;
            }
            String aggregationCid = AggEntranceUtils.getAggEntranceConvId(message);
            // Only a null id is skipped here, and each distinct id becomes its own batch below.
            if (aggregationCid == null) {
                //不包含聚合入口的消息跳过
                continue;
            }

            if (aggregationCidMap == null) {
                aggregationCidMap = new HashMap<String, List<AggregationRecord>>();
            }

            List<AggregationRecord> recordList = aggregationCidMap.get(aggregationCid);
            if (recordList == null) {
                recordList = new ArrayList<AggregationRecord>();
                aggregationCidMap.put(aggregationCid, recordList);
            }

            recordList.add(new AggregationRecord(aggregationCid, message, aggregationId));
        }

        int counts = 0;
        if (aggregationCidMap != null) {
            for (Map.Entry<String, List<AggregationRecord>> entry : aggregationCidMap.entrySet()) {
                try {
                    // The sizes of the lists that insertBatch returns are summed. A WKException
                    // skips only that entrance id's batch.
                    List<AggregationRecord> retryList = MsgAggregationDao.insertBatch(entry.getKey(), (Collection) entry.getValue());
                    if (retryList != null) {
                        counts += retryList.size();
                    }
                } catch (WKException e) {
                }
            }
        }

        return counts;
    }
}

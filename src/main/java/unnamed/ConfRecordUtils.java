package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.teleconf.data.ConfRecordItem;
import com.alibaba.android.teleconf.data.TeleConfRecordObject;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Rules of the call records: which records a list shows, and what a tap on one does.
 */
public final class ConfRecordUtils {

    private ConfRecordUtils() {
    }

    /**
     * The records of recordType: 1 meetings (call types 0 and 1), 2 one-to-one calls (call type
     * 2), 3 missed one-to-one calls; any other type keeps all. Null gives an empty list.
     */
    public static List<ConfRecordItem> filterByRecordType(List<ConfRecordItem> records, int recordType) {
        List<ConfRecordItem> result = new ArrayList<>();
        if (records == null) {
            return result;
        }
        for (ConfRecordItem record : records) {
            if (record == null) {
                continue;
            }
            boolean oneToOne = record.callType == 2;
            if ((recordType == 1 && !oneToOne) || (recordType == 2 && oneToOne)
                    || (recordType == 3 && oneToOne && record.recordStatus == 1)
                    || recordType < 1 || recordType > 3) {
                result.add(record);
            }
        }
        return result;
    }

    /** The other party of a record: its caller, or the callee when the user called. */
    public static long peerUid(ConfRecordItem record) {
        if (record.callerId != UserEngine.getInstance().getCurrentUid()) {
            return record.callerId;
        }
        return NumberParser.parseLong(record.targetUids, 0L);
    }

    /** Calls the other party of the record back (an audio talk). */
    public static void callBack(Context context, ConfRecordItem record) {
        if (context == null || record == null) {
            return;
        }
        long peer = peerUid(record);
        if (peer > 0) {
            TeleConfNavigator.getInstance().startAudioTalk(context, peer, null);
        }
    }

    /**
     * Puts records into groups by record key, each group newest first: records of an older page
     * (older) go to a group's end, others to its head; a message already in its group is skipped.
     * Group type 1 (the missed-calls list) takes only missed records. Null records change nothing.
     */
    public static void mergeIntoGroupMap(Map<String, List<ConfRecordItem>> groupMap, List<ConfRecordItem> records,
                                         boolean newer, int groupType, boolean older) {
        if (groupMap == null || records == null) {
            return;
        }
        for (ConfRecordItem record : records) {
            if (record == null || (groupType == 1 && record.recordStatus != 1)) {
                continue;
            }
            List<ConfRecordItem> group = groupMap.get(record.recordKey);
            if (group == null) {
                group = new LinkedList<>();
                groupMap.put(record.recordKey, group);
            }
            boolean kept = false;
            for (ConfRecordItem item : group) {
                kept |= item.msgId == record.msgId;
            }
            if (kept) {
                continue;
            }
            if (older) {
                group.add(record);
            } else {
                group.add(0, record);
            }
        }
    }

    /** One row a group: its newest record and the group's size, newest groups first. */
    public static List<TeleConfRecordObject> toRecordObjects(Map<String, List<ConfRecordItem>> groupMap) {
        List<TeleConfRecordObject> rows = new ArrayList<>();
        if (groupMap == null) {
            return rows;
        }
        for (List<ConfRecordItem> group : groupMap.values()) {
            if (group == null || group.isEmpty()) {
                continue;
            }
            TeleConfRecordObject row = new TeleConfRecordObject();
            row.recordItem = group.get(0);
            row.count = group.size();
            rows.add(row);
        }
        Collections.sort(rows, new Comparator<TeleConfRecordObject>() {
            @Override
            public int compare(TeleConfRecordObject lhs, TeleConfRecordObject rhs) {
                return Long.compare(rhs.recordItem.beginTime, lhs.recordItem.beginTime);
            }
        });
        return rows;
    }

    /** No cursor message: nothing older to page to. */
    public static boolean isPagingEnd(Message cursor) {
        return cursor == null;
    }

    public static void openRecord(Activity activity, TeleConfRecordObject row) {
        if (row != null) {
            callBack(activity, row.recordItem);
        }
    }

    public static void openRecordDetail(Activity activity, String conversationId, TelBizNumInfo bizNumInfo,
                                        ConfRecordItem record, List<ConfRecordItem> group) {
        ConfDetailConfig.DetailHandler handler = ConfDetailConfig.getInstance().getDetailHandler();
        if (handler != null) {
            handler.openDetail(activity, conversationId, bizNumInfo, record, group);
        }
    }

    /** The quality feedback of the call recorded in message msgId. */
    public static void openFeedback(Activity activity, String msgId, long conversationId) {
        TeleFeedbackManager.INSTANCE.showFeedbackWithCheck(msgId, String.valueOf(conversationId), null, null);
    }

    public static void openDingDetail(Activity activity, String entryId) {
        DingInterface.getInstance().openDingDetail(activity, entryId);
    }

    /** Asks, then opens the page that starts a meeting in the conversation. */
    public static void showInviteDialog(final Activity activity, final long conversationCid, final String entryId) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setMessage(R.string.dt_conf_home_invite)
                .setPositiveButton(R.string.sure, (dialog, which) ->
                        TeleConfNavigator.getInstance().navToPreCreateConf(activity, String.valueOf(conversationCid), entryId))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Asks before a record is deleted; onConfirm runs on "OK". */
    public static void showDeleteConfirmDialog(Activity activity, final Runnable onConfirm) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setMessage(R.string.delete_tele_record)
                .setPositiveButton(R.string.sure, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

package unnamed;

import android.content.Context;

import com.alibaba.android.teleconf.data.ConfRecordItem;

import java.util.ArrayList;
import java.util.List;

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
}

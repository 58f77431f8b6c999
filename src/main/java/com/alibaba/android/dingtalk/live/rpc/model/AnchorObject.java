package com.alibaba.android.dingtalk.live.rpc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** An anchor, by uid. */
public class AnchorObject implements Serializable {
    public long uid;

    /** One object per non-null uid of the list; null for a null list. */
    public static List<AnchorObject> fromIdl(List<?> uids) {
        if (uids == null) {
            return null;
        }
        List<AnchorObject> anchors = new ArrayList<>(uids.size());
        for (Object uid : uids) {
            if (uid instanceof Number) {
                AnchorObject anchor = new AnchorObject();
                anchor.uid = ((Number) uid).longValue();
                anchors.add(anchor);
            }
        }
        return anchors;
    }
}

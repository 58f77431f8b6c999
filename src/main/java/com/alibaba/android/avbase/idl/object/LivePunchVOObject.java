/*
 * Turns the server's check-in task into plain primitive fields, so readers need no null checks.
 */
package com.alibaba.android.avbase.idl.object;

import com.alibaba.android.avbase.idl.model.LivePunchVO;
import java.io.Serializable;

/** A check-in task of a live: ends at endTime (ms); status and whether the user checked in. */
public class LivePunchVOObject implements Serializable {
    public String taskId;
    public long endTime;
    public int status;
    public boolean punched;
    public long inviterId;

    /**
     * A null model gives null; a null endTime, status or inviterId becomes 0, and a null punched
     * becomes false, so a task without endTime counts as already ended.
     */
    public static LivePunchVOObject fromIdl(LivePunchVO model) {
        if (model == null) {
            return null;
        }
        LivePunchVOObject object = new LivePunchVOObject();
        object.taskId = model.taskId;
        object.endTime = model.endTime == null ? 0L : model.endTime;
        object.status = model.status == null ? 0 : model.status;
        object.punched = Boolean.TRUE.equals(model.punched);
        object.inviterId = model.inviterId == null ? 0L : model.inviterId;
        return object;
    }
}

package unnamed;

import java.io.Serializable;

/** The announcement server's answer: whether the user may edit a group's announcements. */
public final class CanManageResult implements Serializable {
    public boolean canManage;
}

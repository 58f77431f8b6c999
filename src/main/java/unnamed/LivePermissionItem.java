package unnamed;

import java.io.Serializable;

/** One requirement to start a live: its type, whether it is met (1), and the org it is about. */
public class LivePermissionItem implements Serializable {
    public int type;
    public int satisfied;
    public long orgId;
}

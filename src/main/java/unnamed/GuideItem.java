package unnamed;

import java.io.Serializable;

/**
 * A step the user must take before starting a live: 1 create or join a team, 2 certify the org,
 * 3 certify the user's real name.
 */
public class GuideItem implements Serializable {
    public int type;
    public long orgId;

    public GuideItem(int type, long orgId) {
        this.type = type;
        this.orgId = orgId;
    }
}

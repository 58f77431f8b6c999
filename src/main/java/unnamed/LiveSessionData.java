package unnamed;

import java.util.List;

/** Who may watch the live of a session: its public type and the orgs. */
public class LiveSessionData {
    public int publicType;
    public List<Long> orgIdList;
}

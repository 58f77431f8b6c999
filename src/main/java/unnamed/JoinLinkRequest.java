package unnamed;

import java.util.List;

/** A request for a paid group's join link, for the invitees. */
public class JoinLinkRequest {
    public String cid;
    public List<Long> invitees;
    public String rpcUuid;
}
